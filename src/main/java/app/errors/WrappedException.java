package app.errors;

/**
 * Unchecked wrapper for a checked failure of a map call, so callers need not declare it. kind tells where it came from
 * (14 is the maps client).
 */
public final class WrappedException extends RuntimeException {
    public final int kind;

    public WrappedException(Throwable cause, int kind) {
        super(cause);
        this.kind = kind;
    }
}
