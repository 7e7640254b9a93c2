package timers;

/**
 * A once-per-interval timer, as the sensor code holds it.
 */
public class ConnectionTimer extends connection.ConnectionTimer {

    public ConnectionTimer(long intervalMs) {
        super(intervalMs);
    }
}
