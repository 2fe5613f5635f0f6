package KernelExceptions;

/**
 * Thrown by the kernel objects when the asked for object is not present.
 */
public class VKObjectNotPresentException extends Exception {

    private int errorCode;

    public VKObjectNotPresentException(int errorCode) {
        super("error code " + errorCode);
        this.errorCode = errorCode;
    }
}
