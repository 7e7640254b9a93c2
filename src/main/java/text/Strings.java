/*
 * Joins three strings end to end; a null part becomes the text "null".
 */
package text;

/**
 * String joining helpers.
 */
public final class Strings {

    private Strings() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
