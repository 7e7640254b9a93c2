package measurement;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayDeque;

/**
 * The analytics core: its log, flags and worker, and the events logged on the app's behalf.
 */
public class AnalyticsReceiver {

    /** How many logged events are kept. */
    public static final int MAX_EVENTS = 100;

    public final Context context;
    public AnalyticsLogger logger;
    public MeasurementFlags.Config config;
    public AnalyticsTaskQueue taskQueue;
    private final ArrayDeque<Bundle> events = new ArrayDeque<>();

    public AnalyticsReceiver(Context context) {
        this.context = context;
    }

    /** Throws when a part was never created. */
    public static void checkInitialized(Object part) {
        if (part == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** Records an event under origin on the worker, keeping the latest MAX_EVENTS. */
    public void logInternal(final String origin, final String name, Bundle params, final boolean custom,
            final boolean intercept, final long timestampMillis) {
        final Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("_o", origin);
        event.putString("_n", name);
        event.putLong("_t", timestampMillis);
        checkInitialized(taskQueue);
        taskQueue.post(new Runnable() {
            @Override
            public void run() {
                synchronized (events) {
                    if (events.size() >= MAX_EVENTS) {
                        events.removeFirst();
                    }
                    events.addLast(event);
                }
                if (logger != null) {
                    logger.debugLog.logWithTwo(origin, name, "Logging event");
                }
            }
        });
    }
}
