// Stand-in for Crashlytics' controller under its shrunk name: keeps the exceptions reported to it.
package t4;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class p_2 {
    /** Runs the controller's work in order. */
    public final B4.b_2 e = new B4.b_2(0);
    /** Completed with true once reports are waiting to be sent. */
    public final y3.h_2 p = new y3.h_2();
    /** Completed when the waiting reports have been dealt with. */
    public final y3.h_2 q = new y3.h_2();
    /** What was recorded: time, exception and thread name, oldest first. */
    public final List<Object[]> reports = new ArrayList<>();

    /** Records an exception thrown on thread at timestamp (ms). */
    public synchronized void record(long timestamp, Throwable error, Thread thread) {
        reports.add(new Object[]{timestamp, error, thread.getName()});
        Log.e("FirebaseCrashlytics", "Recorded exception on " + thread.getName() + " at " + timestamp, error);
    }
}
