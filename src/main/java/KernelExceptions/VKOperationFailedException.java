package KernelExceptions;

/**
 * Thrown by the kernel objects when an operation reaches the controller
 * and comes back with a failed status. The error code is the status
 * (4096 when the kernel itself gives up); the object carries details,
 * e.g. the client that holds full access.
 */
public class VKOperationFailedException extends Exception {

    private int errorCode;
    private Object object;

    public VKOperationFailedException(int errorCode) {
        this(errorCode, null);
    }

    public VKOperationFailedException(int errorCode, Object object) {
        super("Operation failed, error code " + errorCode);
        this.errorCode = errorCode;
        this.object = object;
    }

    public int GetErrorCode() {
        return errorCode;
    }

    public Object GetObject() {
        return object;
    }
}
