package app.errors;

/**
 * Unchecked wrapper for a failed remote (binder) call, so callers need not declare it. kind tells where it came from
 * (14 is the maps client).
 */
public final class RemoteCallException extends RuntimeException {
    public final int kind;

    public RemoteCallException(Throwable cause, int kind) {
        super(cause);
        this.kind = kind;
    }
}
