/*
 * Uses the altitude of the most recent location fix as elevation. It returns -1000 when there is
 * no fix, when the fix has no altitude, or when horizontal accuracy is worse than 10 m on a real
 * device.
 */
package com.velvono.xertebc.elevation;

import android.location.Location;

import com.velvono.xertebc.Utils.AndroidVersion;

public class GPSElevationDetector implements ElevationDetector {
    public GPSElevationDetector(ElevationMonitor monitor) {

    }

    public Location lastLocation;
    @Override
    public double currentElevation() {
        if (lastLocation == null) { return -1000;}
        // Accuracy is in meters, and this check is skipped on a simulator.
        if (lastLocation.getAccuracy() > 10 && !AndroidVersion.isSimulator()) { return -1000; }
        if (!lastLocation.hasAltitude()) { return -1000; }
        return lastLocation.getAltitude();
    }

    @Override
    public boolean isAvailable() {
        return lastLocation != null;
    }

    @Override
    public void onLocationChange(Location location) {
        lastLocation = location;
    }

    @Override
    public void close() {

    }

    @Override
    public String name() {
        return "GPS";
    }

    @Override
    public int priority() {
        return 1;
    }
}
