/*
 * Altitude source that keeps the latest location and offset. It reports altitude minus offset only
 * when a location with an altitude exists and its accuracy is within 10 m, or when running on an
 * emulator.
 */
package app.tasks;

import android.location.Location;

import app.util2.PermissionHelper;

public final class GpsLocationSource implements LocationSource, elevation.ElevationSource {

	public Location location;
	public double altitudeOffset;

	public final void close() {
	}

	public final String getName() {
		return "GPS";
	}

	public final double getAltitude() {
		// For example, accuracy 12 off an emulator gives -1000, while accuracy 5, altitude 300 and
		// offset 20 give 280.
		if (this.location == null || ((this.location.getAccuracy() > 10.0d && !PermissionHelper.isEmulator()) || !this.location.hasAltitude())) {
			return -1000.0d;
		}
		return this.location.getAltitude() - this.altitudeOffset;
	}

	public final boolean hasFix() {
		// Counts as a fix whenever any location is held, even one without an altitude.
		return this.location != null;
	}

	public final int getPriority() {
		return 1;
	}

	public final void update(Location location, double d) {
		this.location = location;
		this.altitudeOffset = d;
	}
}
