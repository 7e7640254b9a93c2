package tracing;

import android.os.Build;
import android.os.Trace;

/**
 * Marks sections in the system trace while tracing is on.
 */
public final class TraceHelper {

    private TraceHelper() {
    }

    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Trace.isEnabled();
    }

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
