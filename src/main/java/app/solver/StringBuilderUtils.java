package app.solver;

/** Small helpers for building strings. */
public final class StringBuilderUtils {
    /** A builder that starts with text. */
    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }
}
