package metrics;

import android.os.SystemClock;

/**
 * How long something has been running: started when made.
 */
public class DurationMetric {

    public final long startRealtime = SystemClock.elapsedRealtime();

    public long elapsedMillis() {
        return SystemClock.elapsedRealtime() - startRealtime;
    }
}
