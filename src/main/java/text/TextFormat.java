/*
 * Builds label text by plain concatenation: three strings joined in order, or a prefix followed by
 * an int's decimal digits.
 */
package text;

/**
 * Text joining helpers for labels.
 */
public final class TextFormat {

    private TextFormat() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** prefix then the number, e.g. ("", 7) gives "7". */
    public static String concat(String prefix, int value) {
        return prefix + value;
    }

    /**
     * Gives the same result as concat(prefix, value): ("km ", 12) gives "km 12".
     */
    public static String format(String prefix, int value) {
        return prefix + value;
    }

    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }
}
