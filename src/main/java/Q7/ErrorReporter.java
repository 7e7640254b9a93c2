package Q7;

import android.util.Log;

/**
 * Error reporting and the tri-state flag coding of parcelled map options.
 */
public final class ErrorReporter {
    public static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    /** Logs an error that could not be handled where it happened. */
    public static void report(Throwable error) {
        Log.e(TAG, "Unhandled error", error);
    }

    /** A parcelled flag: 1 true, 0 false, anything else (-1) unset. */
    public static Boolean byteToBoolean(byte value) {
        switch (value) {
            case 1:
                return Boolean.TRUE;
            case 0:
                return Boolean.FALSE;
            default:
                return null;
        }
    }
}
