// Stand-in for appcompat's activity-recreation lifecycle watcher under its shrunk name: the activity being recreated, in o.
package F;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Watches lifecycle events while o (the activity being recreated) is set. */
public final class b_2 implements Application.ActivityLifecycleCallbacks {
    public Object o;
    /** Set once o was destroyed, or saved its state. */
    public boolean destroyed;
    public boolean stopQueued;

    public b_2(Activity activity) {
        this.o = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (o == activity) {
            stopQueued = true;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (o == activity) {
            destroyed = true;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (o == activity) {
            o = null;
            destroyed = true;
        }
    }
}
