package app.nutrition;

/** One frame of a map slideshow: the time it shows (ms) and the tile address it is drawn from. */
public final class CarbsMetric {
    public final long time;
    public final String tileUrl;

    public CarbsMetric(long time, String tileUrl) {
        this.time = time;
        this.tileUrl = tileUrl;
    }
}
