package enumsupport;

/**
 * Enums stored as ints (1 for the first constant, 0 for null) turned back into ordinals.
 */
public final class Ordinals {

    private Ordinals() {
    }

    public static int of(int value) {
        if (value == 0) {
            throw new NullPointerException("enum value is null");
        }
        return value - 1;
    }
}
