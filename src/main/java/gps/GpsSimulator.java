package gps;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Replays a recorded track (from a GPX file) as simulated GPS fixes, for the developer option
 * "Simulate GPS". With no track set the simulator is off and {@link #next()} returns null.
 * Each call to next returns the following point, starting over after the last one.
 */
public final class GpsSimulator {
    private static GpsSimulator instance;

    private final ArrayList<Location> track = new ArrayList<>();
    private int position;

    public static synchronized GpsSimulator getInstance() {
        if (instance == null) {
            instance = new GpsSimulator();
        }
        return instance;
    }

    /** Replaces the track (name is the GPX file's); null or empty turns the simulation off. */
    public synchronized void setTrack(List<Location> points, String name) {
        track.clear();
        if (points != null) {
            track.addAll(points);
        }
        position = 0;
    }

    /** The next simulated fix, stamped with the current time; null while off. */
    public synchronized Location next() {
        if (track.isEmpty()) {
            return null;
        }
        if (position >= track.size()) {
            position = 0;
        }
        Location fix = new Location(track.get(position++));
        fix.setTime(System.currentTimeMillis());
        return fix;
    }
}
