package m7;

/**
 * Rounding for the statistics screens.
 */
public final class MathUtil {
    private MathUtil() {
    }

    /** Rounds half up to the nearest whole number; NaN gives 0. */
    public static int round(double value) {
        return (int) Math.round(value);
    }

    /** The same rounding as round, under the name the training-load screen uses. */
    public static int roundValue(double value) {
        return round(value);
    }
}
