package app.battery;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The live screen in front (activeRef) and whether its touch input is locked (enabled). Resuming
 * a screen registers it and applies its brightness.
 */
public final class ScreenTracker {
    public static ScreenTracker instance;
    public Object activeRef = new WeakReference<Activity>(null);
    public boolean enabled;

    public static synchronized ScreenTracker getInstance() {
        if (instance == null) {
            instance = new ScreenTracker();
        }
        return instance;
    }

    /** brightness in percent; 0 keeps the system's. */
    public final void register(Activity activity, int brightness) {
        this.activeRef = new WeakReference<Activity>(activity);
        if (brightness > 0) {
            BatteryMonitor.setBrightness(activity, brightness);
        }
    }
}
