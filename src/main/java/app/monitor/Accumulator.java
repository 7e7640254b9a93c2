package app.monitor;

import android.os.PowerManager;

/** Reads the phone's power state. */
public final class Accumulator {
    public static boolean isPowerSaveMode(PowerManager manager) {
        return manager != null && manager.isPowerSaveMode();
    }
}
