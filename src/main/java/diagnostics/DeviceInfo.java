package diagnostics;

import android.util.Log;

import java.util.Arrays;

/**
 * Verbose tracing for the device connections.
 */
public final class DeviceInfo {

    private static final String TAG = "DeviceTrace";

    private DeviceInfo() {
    }

    /** Logs the arguments at verbose level; a call without arguments logs nothing. */
    public static void trace(Object... args) {
        if (args != null && args.length > 0 && Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, Arrays.toString(args));
        }
    }
}
