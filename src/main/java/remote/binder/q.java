package remote.binder;

/** Argument checks of the Play services code, under its shrunk name. */
public final class q {
    private q() {
    }

    /** checkNotEmpty: value, which must be neither null nor empty. */
    public static String e(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    /** The same check as e. */
    public static String i(String value) {
        return e(value);
    }

    /** checkArgument. */
    public static void b(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}
