package app.timing.registry;

import java.util.TimeZone;

import app.timing.base.ZoneInfo;
import app.workout.WorkoutKeys;

/** The time zones the platform knows, by id. */
public final class ZoneRegistry {
    public static final WorkoutKeys keys = new WorkoutKeys(TimeZone.getAvailableIDs());

    /** The zone's rules; an unknown id throws IllegalArgumentException. */
    public static ZoneInfo find(String zoneId) {
        if (!keys.contains(zoneId)) {
            throw new IllegalArgumentException("Unknown time-zone ID: " + zoneId);
        }
        return new ZoneInfo(TimeZone.getTimeZone(zoneId));
    }
}
