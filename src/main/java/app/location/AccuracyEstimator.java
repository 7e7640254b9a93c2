package app.location;

import android.location.Location;

/**
 * Rates GPS fixes (API 26+, which reports vertical accuracy as well). A fix is good when its
 * horizontal accuracy is within the threshold in metres; the estimate combines horizontal and
 * vertical error.
 */
public class AccuracyEstimator {
    public static AccuracyEstimator instance;
    public final int threshold;

    public AccuracyEstimator(int threshold) {
        this.threshold = threshold;
    }

    public boolean isGoodOrBetterAccuracy(Location location) {
        return location.hasAccuracy() && location.getAccuracy() <= this.threshold;
    }

    /** √(h² + v²) in metres; only h when no vertical accuracy is reported. */
    public double getEstimatedAccuracy(Location location) {
        double h = location.hasAccuracy() ? location.getAccuracy() : Double.MAX_VALUE;
        if (location.hasVerticalAccuracy()) {
            double v = location.getVerticalAccuracyMeters();
            return Math.sqrt(h * h + v * v);
        }
        return h;
    }
}
