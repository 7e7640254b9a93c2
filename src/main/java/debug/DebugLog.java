package debug;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * The screen the user is looking at: which activity is in front, its brightness, and whether
 * touches are being blocked (screen locked).
 */
public final class DebugLog {

    private static final DebugLog INSTANCE = new DebugLog();

    public volatile boolean touchBlocked;
    public Object activityRef = new WeakReference<Activity>(null);

    private DebugLog() {
    }

    public static DebugLog getInstance() {
        return INSTANCE;
    }

    /** Makes activity the one in front and sets its window brightness (percent, negative keeps the system's). */
    public void attach(Activity activity, int brightnessPercent) {
        activityRef = new WeakReference<>(activity);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightnessPercent < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.min(100, brightnessPercent) / 100f;
        activity.getWindow().setAttributes(params);
    }

    /** Makes activity the one in front without touching its brightness; kind tells the screen type. */
    public void register(Activity activity, int kind) {
        activityRef = new WeakReference<>(activity);
    }
}
