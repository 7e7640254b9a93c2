/*
 * Writes analytics messages under one fixed tag at one priority; the helpers append their
 * arguments, and every path passes through the loggable check in log.
 */
package measurement;

import android.util.Log;

/**
 * One level of the analytics log; messages can carry up to three arguments.
 */
public final class LogChannel {

    private static final String TAG = "FA";

    public final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        if (Log.isLoggable(TAG, priority)) {
            Log.println(priority, TAG, message);
        }
    }

    public void logWith(Object arg, String message) {
        // An argument follows a colon: "lost" with 3 gives "lost: 3".
        log(message + ": " + arg);
    }

    public void logWithTwo(Object first, Object second, String message) {
        log(message + ": " + first + ", " + second);
    }

    public void logWithThree(String message, Object first, Object second, Object third) {
        log(message + ": " + first + ", " + second + ", " + third);
    }
}
