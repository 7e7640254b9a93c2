package model;

/** What an upload keeps of a ride once its database is closed: tag, name and start. */
public final class RideSummary {
    public final String activityTag;
    public final String name;
    public final long startTime;

    public RideSummary(RideRecord ride) {
        this.activityTag = ride.getActivityTag();
        this.name = ride.getName();
        this.startTime = ride.getStartTime();
    }
}
