// Stand-in for the keyboard-visibility library's activity watcher under its shrunk name: removes the layout listener with its activity.
package X6;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/** refs.p holds the activity and refs.q the layout listener, both weakly. */
public final class a_2 implements Application.ActivityLifecycleCallbacks {
    public final com.google.android.gms.internal.measurement.J1_2 refs;

    /**
     * The activity argument is ignored in this stub, which reads the watched activity from refs.p
     * instead; the library's watcher keeps the activity it is given.
     */
    public a_2(Activity activity, com.google.android.gms.internal.measurement.J1_2 refs) {
        this.refs = refs;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Activity watched = (Activity) ((WeakReference) refs.p).get();
        if (watched != activity) {
            return;
        }
        Object listener = ((WeakReference) refs.q).get();
        if (listener != null) {
            activity.findViewById(android.R.id.content).getViewTreeObserver()
                    .removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) listener);
        }
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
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
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
