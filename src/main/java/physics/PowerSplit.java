package physics;

/**
 * Splits an average power into the part drawn above threshold and the part at or below it.
 */
public final class PowerSplit {

    private PowerSplit() {
    }

    /**
     * The fraction (0..1) of average that lies above threshold: 1 - (min(average, threshold) /
     * average)^curve. A curve of 1 gives the plain share above threshold; with no reserve left
     * (reserve <= 0) or no power nothing is drawn above threshold.
     */
    public static double fraction(double average, double threshold, double reserve, double curve) {
        if (average <= 0.0 || reserve <= 0.0 || average <= threshold) {
            return 0.0;
        }
        return 1.0 - Math.pow(threshold / average, curve);
    }
}
