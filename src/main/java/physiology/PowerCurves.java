package physiology;

/** Power the rider can hold, from the three-parameter fatigue model. */
public final class PowerCurves {
    private PowerCurves() {
    }

    /**
     * The power that can be held for seconds after used joules of the reserve have gone: the
     * threshold plus the remaining reserve spread over the duration, never above the power
     * available now (peak power falling to threshold with the square of the share used).
     * Example: peak 1000, threshold 250, reserve 20000, used 5000 and 300 s give
     * min(953.1, 250 + 15000 / 300) = 300.
     */
    public static double computeCurve(double seconds, double peakPower, double thresholdPower, double used, double reserve) {
        double share = reserve > 0.0 ? Math.min(Math.max(used, 0.0), reserve) / reserve : 1.0;
        double available = peakPower - share * share * (peakPower - thresholdPower);
        double remaining = Math.max(0.0, reserve - Math.max(used, 0.0));
        return Math.min(available, thresholdPower + remaining / seconds);
    }
}
