package measurement;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The analytics session state: last activity, the current session id, whether a new session is
 * due, and the install referrer.
 */
public class MeasurementPrefs {

    /** A session ends after this long without activity. */
    public static final long SESSION_TIMEOUT_MS = 30L * 60L * 1000L;

    public final AtomicBoolean newSessionPending = new AtomicBoolean(false);
    public final AtomicLong lastActiveTime = new AtomicLong(0L);
    public final AtomicLong sessionId = new AtomicLong(0L);
    public final AtomicReference<String> referrer = new AtomicReference<>(null);

    public boolean hasSessionTimedOut(long nowMillis) {
        return nowMillis - lastActiveTime.get() > SESSION_TIMEOUT_MS;
    }
}
