package util;

/**
 * Null checks for values that must be present.
 */
public final class Intrinsics {

    private Intrinsics() {
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
