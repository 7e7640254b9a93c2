package com.velvono.xertebc.elevation;

import android.location.Location;

public interface ElevationDetector {
    /**
     * Returns -1000 when there is no usable reading; the monitor skips that value.
     */
    double currentElevation();
    boolean isAvailable();
    void onLocationChange(Location location);
    void close();

    String name();

    /*
    * Returns the order of preference for the given elevation sensor.  Low numbers generally means more "true"
    * */
    int priority();
}
