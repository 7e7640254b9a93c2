package app.location;

import android.location.Location;

import com.velvono.xertebc.location.LocationService;

/** Gives the newest known device location, from the app's location service. */
public final class LocationTracker {
    public static LocationTracker instance;

    public static LocationTracker getInstance() {
        if (instance == null) {
            instance = new LocationTracker();
        }
        return instance;
    }

    /** Null until a first fix has arrived. */
    public final Location getLastLocation() {
        return LocationService.instance().currentLocation();
    }
}
