package app.calc;

/** The power-duration model of an athlete. */
public final class PrivateKeyReader {
    /**
     * The power (W) an athlete can hold for seconds, from peak power, threshold power and high
     * intensity energy (J): threshold plus the energy spread over the time, approaching peak power
     * for very short efforts. offset is added on top (0 for none).
     */
    public static double computeStepValue(double seconds, double peakPower, double thresholdPower, double offset, double energy) {
        double reserve = peakPower - thresholdPower;
        if (reserve <= 0.0 || energy <= 0.0) {
            return thresholdPower + offset;
        }
        return thresholdPower + energy / (Math.max(0.0, seconds) + energy / reserve) + offset;
    }
}
