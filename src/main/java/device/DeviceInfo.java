package device;

import android.util.Log;

import java.util.Arrays;

/**
 * A tagged debug logger; the int names the part of the app it logs for.
 */
public class DeviceInfo {

    private static final String TAG = "DeviceInfo";

    public final int kind;

    public DeviceInfo(int kind) {
        this.kind = kind;
    }

    /** Warns with the arguments (a stream value that could not be read); none logs nothing. */
    public static void report(Object[] args) {
        if (args != null && args.length > 0) {
            Log.w(TAG, Arrays.toString(args));
        }
    }

    /** Debug-logs the arguments; a call without arguments logs nothing. */
    public static void log(Object... args) {
        if (args != null && args.length > 0 && Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, Arrays.toString(args));
        }
    }
}
