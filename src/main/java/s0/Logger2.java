package s0;

import android.util.Log;

/**
 * The app's debug trace as the application class uses it: logState notes the lifecycle step it
 * is called from.
 */
public final class Logger2 extends logging.Logger2 {
    private Logger2() {
    }

    public static void logState() {
        mark(Log.DEBUG, "state");
    }
}
