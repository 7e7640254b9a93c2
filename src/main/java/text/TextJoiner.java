package text;

/**
 * Joins a key and a value around a separator, e.g. "key=value".
 */
public final class TextJoiner {

    private TextJoiner() {
    }

    public static String concat(String first, String separator, String second) {
        return first + separator + second;
    }
}
