package logging;

import android.util.Log;

/**
 * The app's debug trace. Each call notes the method it was called from, at debug level, when the
 * "Xert" tag is loggable; otherwise it costs only the check.
 */
public class Logger2 {

    public static final String TAG = "Xert";

    protected Logger2() {
    }

    /** Logs the calling method at the given level. */
    protected static void mark(int level, String what) {
        if (!Log.isLoggable(TAG, level)) {
            return;
        }
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // 0 is mark, 1 the public entry point, 2 the caller.
        StackTraceElement caller = stack.length > 2 ? stack[2] : null;
        Log.println(level, TAG, what + (caller == null ? "" : " at " + caller.getClassName() + "." + caller.getMethodName()));
    }

    public static void log() {
        mark(Log.DEBUG, "log");
    }

    public static void trace() {
        mark(Log.VERBOSE, "trace");
    }

    public static void logWarning() {
        mark(Log.WARN, "warning");
    }

    public static void flush() {
        mark(Log.DEBUG, "flush");
    }

    public static void clear() {
        mark(Log.DEBUG, "clear");
    }

    public static void refresh() {
        mark(Log.DEBUG, "refresh");
    }

    public static void init() {
        mark(Log.DEBUG, "init");
    }

    public static void initialize() {
        mark(Log.DEBUG, "initialize");
    }

    public static void ensureInitialized() {
        mark(Log.DEBUG, "ensureInitialized");
    }
}
