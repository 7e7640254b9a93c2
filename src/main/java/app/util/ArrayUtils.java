package app.util;

/** Array lookups. */
public final class ArrayUtils {
    /** The first index holding a value equal to value (null matches null), or -1. */
    public static int indexOf(Object[] array, Object value) {
        if (array == null) {
            return -1;
        }
        for (int i = 0; i < array.length; i++) {
            if (value == null ? array[i] == null : value.equals(array[i])) {
                return i;
            }
        }
        return -1;
    }
}
