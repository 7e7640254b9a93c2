package analytics;

import android.content.Context;

import timing.TimeSource;

/**
 * Holds the analytics parts once they are made; the accessors check a part exists before use.
 */
public class AnalyticsReceiver {

    public Context context;
    public AnalyticsConfig config;
    public AnalyticsLogger logger;
    public AnalyticsStore analyticsStore;
    public AnalyticsSession session;
    public AnalyticsTaskQueue taskQueue;
    public TimeSource timeSource;

    public AnalyticsReceiver(Context context) {
        this.context = context;
    }

    /** Throws when a part was never created. */
    public static void checkInitialized(Object part) {
        if (part == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** Throws when a part that should be running is missing. */
    public static void checkActive(Object part) {
        if (part == null) {
            throw new IllegalStateException("Component not initialized");
        }
    }
}
