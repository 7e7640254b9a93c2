package app.battery;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows which activity is in front. Told by the app's lifecycle callback ({@link app.ui2.ActivityTracker}),
 * it holds the resumed activity weakly and drops it when that activity pauses.
 */
public final class ForegroundTracker {
    public static ForegroundTracker instance;
    public Object currentActivity = new WeakReference<Activity>(null);

    public static synchronized ForegroundTracker getInstance() {
        if (instance == null) {
            instance = new ForegroundTracker();
        }
        return instance;
    }

    public void onActivityResumed(Activity activity) {
        this.currentActivity = new WeakReference<Activity>(activity);
    }

    public void onActivityPaused(Activity activity) {
        if (((WeakReference) this.currentActivity).get() == activity) {
            this.currentActivity = new WeakReference<Activity>(null);
        }
    }
}
