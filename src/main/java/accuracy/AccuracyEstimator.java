package accuracy;

import android.location.Location;

/**
 * Estimates how far a fix may be off, in metres (API 26+: horizontal and vertical error
 * combined). A fix that reports no accuracy is taken to be as bad as the threshold.
 */
public class AccuracyEstimator extends app.location.AccuracyEstimator {

    /** The estimator in use, made on first need. */
    public static AccuracyEstimator instance;

    public AccuracyEstimator(int threshold) {
        super(threshold);
    }

    public Double estimate(Location location) {
        if (!location.hasAccuracy()) {
            return (double) threshold;
        }
        return getEstimatedAccuracy(location);
    }
}
