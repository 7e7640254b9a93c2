package app.movement;

import app.location.AccuracyEstimator;

import android.location.Location;

/**
 * AccuracyEstimator used below API 26. Never reports good accuracy and
 * returns a fixed accuracy estimate.
 */
public final class LegacyLocationFilter extends AccuracyEstimator {

	public LegacyLocationFilter(final int P) {
		super(P);
	}

	@Override
	public boolean isGoodOrBetterAccuracy(Location location) {
		// Always false, so addSpeedSample never applies its accuracy cut on these devices.
		return false;
	}

	@Override
	public double getEstimatedAccuracy(final Location loc) {
		return 2.0;
	}
}
