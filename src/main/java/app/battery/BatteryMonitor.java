package app.battery;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * Screen state of the app: the activity in front (windowRef) and its brightness, the app object
 * while it is in the foreground, and whether the touch screen is locked. Brightness is a percent
 * 0..100 applied to the activity window.
 */
public final class BatteryMonitor extends display.DisplayOptionsAdapter {
    public static BatteryMonitor instance;
    public Object windowRef = new WeakReference<Activity>(null);
    public Object foregroundApp;
    public boolean locked;

    public static synchronized BatteryMonitor getInstance() {
        if (instance == null) {
            instance = new BatteryMonitor();
        }
        return instance;
    }

    /**
     * The window's current brightness in percent; 100 when the window follows the system
     * setting.
     */
    public static int getWindowId(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        return brightness < 0 ? 100 : Math.round(brightness * 100.0f);
    }

    /** Sets the window brightness; 0 is the dimmest the window allows, not off. */
    public static void setBrightness(Activity activity, int percent) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int clamped = Math.max(0, Math.min(100, percent));
        attributes.screenBrightness = Math.max(0.01f, clamped / 100.0f);
        window.setAttributes(attributes);
    }

    /** The activity comes to the front: remember it and apply its brightness (0 keeps the system's). */
    public final void registerActivity(Activity activity, int brightness) {
        this.windowRef = new WeakReference<Activity>(activity);
        if (brightness > 0) {
            setBrightness(activity, brightness);
        }
    }
}
