/*
 * create builds a fresh timer at the inherited default interval on each call; getInstance keeps
 * the first one, and its lock makes concurrent first calls share it.
 */
package timing;

/**
 * A once-per-interval timer; the shared one paces radar beeps.
 */
public class ConnectionTimer extends timers.ConnectionTimer {

    private static ConnectionTimer instance;

    public ConnectionTimer(long intervalMs) {
        super(intervalMs);
    }

    public static ConnectionTimer create() {
        return new ConnectionTimer(DEFAULT_INTERVAL_MS);
    }

    public static synchronized ConnectionTimer getInstance() {
        if (instance == null) {
            instance = create();
        }
        return instance;
    }
}
