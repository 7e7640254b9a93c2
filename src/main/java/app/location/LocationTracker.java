package app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.velvono.xertebc.XertApp;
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

    /** The location service's fix, else the device's last known GPS fix; null when neither. */
    public final Location getLastLocation() {
        Location location = LocationService.instance().currentLocation();
        if (location != null) {
            return location;
        }
        try {
            LocationManager manager = (LocationManager) XertApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
            return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            // Without the location permission there is no fix.
            return null;
        }
    }
}
