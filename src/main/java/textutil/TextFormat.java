package textutil;

/**
 * Text joining for display values, e.g. "48 / 52".
 */
public final class TextFormat {

    private TextFormat() {
    }

    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }
}
