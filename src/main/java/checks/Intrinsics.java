/*
 * Throws a NullPointerException naming the parameter when an argument declared non-null is null.
 */
package checks;

/**
 * Parameter null checks.
 */
public final class Intrinsics {

    private Intrinsics() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
