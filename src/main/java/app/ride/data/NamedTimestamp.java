/*
 * Immutable pair of a name and a long timestamp, built either directly or from a RealmActivity's
 * tag and start time.
 */
package app.ride.data;

public final class NamedTimestamp {
    public final String name;
    public final long timestamp;

    public NamedTimestamp(long timestamp, String name) {
        this.name = name;
        this.timestamp = timestamp;
    }

    /**
     * Copies the activity's tag and start time.
     */
    public NamedTimestamp(com.velvono.xertebc.Model.RealmActivity settings) {
        this.name = settings.realmGet$activity_tag();
        this.timestamp = settings.realmGet$startTime();
    }
}
