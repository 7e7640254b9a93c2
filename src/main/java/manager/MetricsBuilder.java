package manager;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the timeouts that dismiss transient views, and holds one back while the user drags it.
 */
public final class MetricsBuilder {

    /** How long a transient view stays once the user lets go of it. */
    public static final long TIMEOUT_MS = 2750L;

    private static MetricsBuilder instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MetricsBuilder getInstance() {
        if (instance == null) {
            instance = new MetricsBuilder();
        }
        return instance;
    }

    /** Stops the pending timeout, so the view stays while it is held. */
    public void pauseTimeout(Runnable callback) {
        handler.removeCallbacks(callback);
    }

    /** Starts the timeout again from the full length. */
    public void restoreTimeout(Runnable callback) {
        handler.removeCallbacks(callback);
        handler.postDelayed(callback, TIMEOUT_MS);
    }
}
