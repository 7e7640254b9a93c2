package battery;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import route.tracking.AppSettings;

/**
 * The display settings' policy: the auto-dim and dark mode choices offered in display settings,
 * whether the touch screen is locked, and the brightness of the activity in front. Brightness
 * values are percents 0..100 and are applied to the activity's window through
 * {@link app.battery.BatteryMonitor}.
 */
public final class DisplayPolicy {
    private static DisplayPolicy instance;

    public final ArrayList<AutoDimOption> autoDimOptions = new ArrayList<>();
    public final ArrayList<DarkModeOption> darkModeOptions = new ArrayList<>();
    public boolean screenLocked;
    public WeakReference<Activity> activityRef = new WeakReference<>(null);

    private DisplayPolicy() {
        autoDimOptions.add(new AutoDimOption("off", "Off"));
        autoDimOptions.add(new AutoDimOption("system", "System"));
        autoDimOptions.add(new AutoDimOption("15s", "15 seconds"));
        autoDimOptions.add(new AutoDimOption("30s", "30 seconds"));
        autoDimOptions.add(new AutoDimOption("1min", "1 minute"));
        autoDimOptions.add(new AutoDimOption("2min", "2 minutes"));
        autoDimOptions.add(new AutoDimOption("5min", "5 minutes"));
        darkModeOptions.add(new DarkModeOption("system", "System"));
        darkModeOptions.add(new DarkModeOption("light", "Light"));
        darkModeOptions.add(new DarkModeOption("dark", "Dark"));
    }

    public static synchronized DisplayPolicy get_display_instance() {
        if (instance == null) {
            instance = new DisplayPolicy();
        }
        return instance;
    }

    /**
     * The activity comes to the front: it is remembered, and a positive brightness is applied to
     * its window (0 keeps the system brightness).
     */
    public void addListener(Activity activity, int brightness) {
        activityRef = new WeakReference<>(activity);
        app.battery.BatteryMonitor.getInstance().registerActivity(activity, brightness);
    }

    /**
     * For the "system" auto-dim option: the window goes back to the system brightness and the
     * callback, when it is a Runnable, runs once that is done.
     */
    public void addAutoDimListener(Activity activity, Object callback) {
        activityRef = new WeakReference<>(activity);
        android.view.WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = android.view.WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(attributes);
        if (callback instanceof Runnable) {
            ((Runnable) callback).run();
        }
    }

    /** The brightness the user chose for the app's screens; 100 when none is stored. */
    public static float getUserBrightness(Context context) {
        int stored = AppSettings.getInstance().getSettings().getInt("xertScreenBrightness");
        return stored > 0 ? Math.min(100, stored) : 100.0f;
    }

    /** Shows the dim level on an activity at once, so the user sees what the slider chose. */
    public static void setDimness(Context context, int percent) {
        if (context instanceof Activity) {
            app.battery.BatteryMonitor.setBrightness((Activity) context, percent);
        }
    }
}
