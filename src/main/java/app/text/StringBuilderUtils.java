package app.text;

/** Helpers for the 1-based layout constants of chart legends. */
public final class StringBuilderUtils {
    /** The 0-based position of a 1-based constant, e.g. 6 (line) gives 5. */
    public static int ordinalOf(int constant) {
        return constant - 1;
    }
}
