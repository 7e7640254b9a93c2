package model;

/** What an upload keeps of a ride once its database is closed: tag, name and start. */
public final class RideSummary {
    public final String activityTag;
    public final String name;
    public final long startTime;

    public RideSummary(com.velvono.xertebc.Model.RealmActivity ride) {
        this.activityTag = ride.realmGet$activity_tag();
        this.name = ride.realmGet$name();
        this.startTime = ride.realmGet$startTime();
    }
}
