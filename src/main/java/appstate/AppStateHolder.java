package appstate;

import android.location.Location;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.dispatch.LocationPairListener;
import app.sensors2.GpsLocationSource;
import app.util2.ObjectRingBuffer;

/**
 * The app's location hub: each new fix is handed, with the one before it, to every registered
 * listener, and the heading between the two is kept (360 until one is known).
 */
public class AppStateHolder {

    public static AppStateHolder instance;

    public WeakReference serviceRef = new WeakReference<>(null);
    /** The subscription that feeds fixes in; kept so it can be ended. */
    public Object pendingTask;
    public GpsLocationSource locationSource;
    /** The latest fixes, newest last. */
    public Object recentEvents = new ObjectRingBuffer(20);

    private final ArrayList<LocationPairListener> listeners = new ArrayList<>();
    /** The last fix handed out, or null before the first (a new ride clears it). */
    public Location lastLocation;
    /** Degrees 0..359 between the last two fixes, or 360 while unknown. */
    public volatile int bearing = 360;

    protected AppStateHolder() {
    }

    /** The hub, made on first use (as the view that also offers the tracker's members). */
    public static synchronized AppStateHolder getInstance() {
        if (instance == null) {
            instance = new state.AppStateHolder();
        }
        return instance;
    }

    public synchronized void register(LocationPairListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(LocationPairListener listener) {
        listeners.remove(listener);
    }

    /** The last fix handed out, or null before the first. */
    public synchronized Location getLastState() {
        return lastLocation;
    }

    /** The heading in whole degrees 0..359 between the last two fixes, or 360 when unknown. */
    public int getHeading() {
        return bearing;
    }

    public void updateLocation(Location location) {
        publishLocation(location);
    }

    /** Hands the fix and the previous one to every listener. */
    public void publishLocation(Location location) {
        Location previous;
        ArrayList<LocationPairListener> targets;
        synchronized (this) {
            previous = lastLocation;
            lastLocation = location;
            ((ObjectRingBuffer) recentEvents).add(location);
            targets = new ArrayList<>(listeners);
        }
        int bearing = 360;
        if (location.hasBearing()) {
            bearing = Math.round(location.getBearing()) % 360;
        } else if (previous != null && previous.distanceTo(location) > 0f) {
            bearing = Math.round((previous.bearingTo(location) + 360f) % 360f) % 360;
        }
        this.bearing = bearing;
        for (LocationPairListener listener : targets) {
            listener.onLocationPair(location, previous, location.getProvider(), bearing);
        }
    }
}
