package app.monitor;

/** The last day-or-night answer and when it must be worked out again (ms). */
public final class SunCache {
    public long nextUpdate;
    public boolean isNight;
}
