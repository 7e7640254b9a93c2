package measurement;

import android.content.Context;

/**
 * The analytics service: flags, log and session tracking, one per process.
 */
public class MeasurementService {

    /** Counts the sessions started. */
    public static final class SessionTracker {
        private int sessions;

        public synchronized void onNewSession() {
            sessions++;
        }

        public synchronized int getSessionCount() {
            return sessions;
        }
    }

    private static MeasurementService instance;

    public final Context context;
    public final MeasurementFlags.Config config = new MeasurementFlags.Config();
    public final Logger logger = new Logger();
    private final SessionTracker sessionTracker = new SessionTracker();
    private volatile boolean active = true;

    private MeasurementService(Context context) {
        this.context = context;
    }

    /** The service, made on first use; the options are for a first start and may be null. */
    public static synchronized MeasurementService getInstance(Context context, Object options, Object initTime) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new MeasurementService(app != null ? app : context);
        }
        return instance;
    }

    public static void ensureInitialized(Object part) {
        if (part == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public SessionTracker getSessionTracker() {
        return sessionTracker;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
