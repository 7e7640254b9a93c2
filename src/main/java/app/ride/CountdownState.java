package app.ride;

/**
 * The timing of a scheduled session, in seconds since the epoch: it is pending before startTime,
 * running from then until endTime (when it has one).
 */
public final class CountdownState {
    public final long startTime;
    public final long endTime;

    /** endTime 0 means the session has no set end. */
    public CountdownState(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }


    public final boolean hasEnd() {
        return this.endTime > 0;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final boolean isPending() {
        return System.currentTimeMillis() / 1000L < this.startTime;
    }

    public final boolean isRunning() {
        long now = System.currentTimeMillis() / 1000L;
        return now >= this.startTime && (!hasEnd() || now <= this.endTime);
    }
}
