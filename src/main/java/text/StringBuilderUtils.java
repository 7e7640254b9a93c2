package text;

/**
 * StringBuilder helpers.
 */
public final class StringBuilderUtils {

    private StringBuilderUtils() {
    }

    /** A builder starting with the given text. */
    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
