/*
 * Static argument checks that return their argument when it passes, so a call can wrap a value
 * inline; an empty string fails just like null.
 */
package remote.binder;

/**
 * Argument checks.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static String checkNotEmpty(String value) {
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
