package log;

import android.util.Log;

/**
 * The app's debug trace, for the device-connection code.
 */
public final class Logger2 extends logging.Logger2 {

    private Logger2() {
    }

    public static void logStateChange() {
        mark(Log.DEBUG, "state change");
    }
}
