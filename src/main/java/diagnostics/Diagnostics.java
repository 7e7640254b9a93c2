package diagnostics;

import android.util.Log;

/**
 * Marks points of interest in the debug trace.
 */
public final class Diagnostics extends logging.Logger2 {

    private Diagnostics() {
    }

    public static void mark() {
        mark(Log.DEBUG, "mark");
    }
}
