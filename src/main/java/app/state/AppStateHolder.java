package app.state;

import android.location.Location;

import java.util.ArrayList;
import java.util.Locale;

import app.dispatch.LocationPairListener;

/**
 * The newest device location and the listeners that follow it. Each update tells the listeners
 * the new and the previous fix, the provider it came from and its accuracy in metres.
 */
public final class AppStateHolder {
    public static AppStateHolder instance;
    public Object lastLocation;
    public Location previousLocation;
    /** Degrees 0..359, or 360 while the direction of travel is unknown. */
    public int bearing = 360;
    public final ArrayList<LocationPairListener> listeners = new ArrayList<>();

    public static synchronized AppStateHolder getInstance() {
        if (instance == null) {
            instance = new AppStateHolder();
        }
        return instance;
    }

    /** "lat,lon" with five decimals (about a metre), or "" without a location. */
    public static String formatLocation(Location location) {
        if (location == null) {
            return "";
        }
        return String.format(Locale.US, "%.5f,%.5f", location.getLatitude(), location.getLongitude());
    }

    public final synchronized void addListener(LocationPairListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public final synchronized void removeListener(LocationPairListener listener) {
        this.listeners.remove(listener);
    }

    public final void updateLocation(Location location) {
        if (location == null) {
            return;
        }
        ArrayList<LocationPairListener> snapshot;
        Location previous;
        synchronized (this) {
            previous = (Location) this.lastLocation;
            this.previousLocation = previous;
            this.lastLocation = location;
            if (location.hasBearing()) {
                this.bearing = Math.round(location.getBearing()) % 360;
            } else if (previous != null && previous.distanceTo(location) > 2.0f) {
                this.bearing = (Math.round(previous.bearingTo(location)) + 360) % 360;
            }
            snapshot = new ArrayList<>(this.listeners);
        }
        int accuracy = location.hasAccuracy() ? Math.round(location.getAccuracy()) : -1;
        for (LocationPairListener listener : snapshot) {
            listener.onLocationPair(location, previous, location.getProvider(), accuracy);
        }
    }

    public final Location getLastLocation() {
        return (Location) this.lastLocation;
    }

    public final Location getCurrentLocation() {
        return getLastLocation();
    }

    public final Location getLocation() {
        return getLastLocation();
    }

    public final int getBearing() {
        return this.bearing;
    }
}
