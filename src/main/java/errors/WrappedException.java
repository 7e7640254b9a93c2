package errors;

/**
 * An unchecked wrapper for a failure inside a callback; code tells where it happened.
 */
public class WrappedException extends RuntimeException {

    public final int code;

    public WrappedException(Throwable cause, int code) {
        super("Failure " + code, cause);
        this.code = code;
    }

    public WrappedException(int code) {
        super("Failure " + code);
        this.code = code;
    }
}
