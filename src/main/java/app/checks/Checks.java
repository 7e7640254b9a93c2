package app.checks;

/** Argument checks. */
public final class Checks {
    /** Throws NullPointerException when value is null; returns it otherwise. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
