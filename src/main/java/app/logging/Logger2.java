package app.logging;

import android.util.Log;

/** The app's debug trace; flush pushes buffered log output out (the system log has no buffer here). */
public final class Logger2 extends logging.Logger2 {
    private Logger2() {
    }

    /** Marks the point where pending trace output must be written, e.g. before a ride is saved. */
    public static void flush() {
        mark(Log.INFO, "flush");
    }
}
