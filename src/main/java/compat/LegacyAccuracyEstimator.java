package compat;

import android.location.Location;

import accuracy.AccuracyEstimator;

/**
 * The accuracy estimate before API 26, where only the horizontal accuracy is reported.
 */
public class LegacyAccuracyEstimator extends AccuracyEstimator {

    public LegacyAccuracyEstimator(int threshold) {
        super(threshold);
    }

    @Override
    public Double estimate(Location location) {
        return location.hasAccuracy() ? (double) location.getAccuracy() : (double) threshold;
    }
}
