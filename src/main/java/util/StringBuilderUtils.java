/*
 * Both methods return a new StringBuilder holding the given text; they differ only by name.
 */
package util;

/**
 * StringBuilder helpers.
 */
public final class StringBuilderUtils {

    private StringBuilderUtils() {
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder startWith(String text) {
        return new StringBuilder(text);
    }
}
