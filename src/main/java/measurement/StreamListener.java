package measurement;

import android.os.Bundle;
import android.os.Looper;

/**
 * The analytics session component: it runs on the analytics worker and logs session events
 * through its event logger.
 */
public class StreamListener {

    /** Logs events and user properties for the session. */
    public interface EventLogger {
        void setUserProperty(long timestampMillis, Object value, String origin, String name);

        void logEvent(long timestampMillis, Bundle params, String origin, String name);
    }

    public final Object service;
    private final MeasurementPrefs prefs;
    private final Logger logger;
    private final EventLogger eventLogger;
    private volatile boolean initialized;

    public StreamListener(Object service, MeasurementPrefs prefs, Logger logger, EventLogger eventLogger) {
        this.service = service;
        this.prefs = prefs;
        this.logger = logger;
        this.eventLogger = eventLogger;
    }

    public void setInitialized() {
        initialized = true;
    }

    /** Session work must not run on the main thread. */
    public void checkOnWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public MeasurementPrefs getPrefs() {
        return prefs;
    }

    public Logger getLogger() {
        return logger;
    }

    public EventLogger getEventLogger() {
        return eventLogger;
    }
}
