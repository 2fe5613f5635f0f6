package KernelExceptions;

/**
 * Thrown by the kernel objects when the server or the framework does not answer.
 */
public class VKNotRespondingException extends Exception {

    private int errorCode;

    public VKNotRespondingException(int errorCode) {
        super("error code " + errorCode);
        this.errorCode = errorCode;
    }
}
