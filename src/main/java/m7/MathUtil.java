package m7;

/**
 * Rounding for the statistics screens.
 */
public final class MathUtil {
    private MathUtil() {
    }

    /** Rounds half up to the nearest whole number; NaN gives 0. */
    public static long round(double value) {
        return Math.round(value);
    }

    /** The same rounding as round, under the name the training-load screen uses. */
    public static long roundValue(double value) {
        return round(value);
    }
}
