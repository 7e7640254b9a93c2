package state;

import android.location.Location;

import java.util.Locale;

import app.dispatch.LocationPairListener;

/**
 * The location hub as the trackers use it: listeners are added, the app context is read through
 * contextRef, and tracker is the route tracker currently running (null when none).
 */
public final class AppStateHolder extends appstate.AppStateHolder {

    /** The service's context, the same reference as serviceRef. */
    public Object contextRef = serviceRef;
    public Object tracker;

    public static AppStateHolder getInstance() {
        AppStateHolder holder = (AppStateHolder) appstate.AppStateHolder.getInstance();
        holder.contextRef = holder.serviceRef;
        return holder;
    }

    public static AppStateHolder current() {
        return getInstance();
    }

    public void addListener(LocationPairListener listener) {
        register(listener);
    }

    public void removeListener(LocationPairListener listener) {
        unregister(listener);
    }

    public Location getLastLocation() {
        return getLastState();
    }

    public Location getCurrentLocation() {
        return getLastState();
    }

    public Location getLocation() {
        return getLastState();
    }

    public int getBearing() {
        return bearing;
    }

    /** "lat,lon" with five decimals (about a metre), or "" without a location. */
    public static String formatLocation(Location location) {
        if (location == null) {
            return "";
        }
        return String.format(Locale.US, "%.5f,%.5f", location.getLatitude(), location.getLongitude());
    }
}
