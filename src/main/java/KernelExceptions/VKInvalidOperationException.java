package KernelExceptions;

/**
 * Thrown by the kernel objects when the operation is not valid for the object.
 */
public class VKInvalidOperationException extends Exception {

    private int errorCode;

    public VKInvalidOperationException(int errorCode) {
        super("error code " + errorCode);
        this.errorCode = errorCode;
    }
}
