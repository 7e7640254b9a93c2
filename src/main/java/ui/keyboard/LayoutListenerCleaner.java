package ui.keyboard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.internal.measurement.J1_2;

import app.fragment.callbacks.HostActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * When the watched host activity is destroyed, unregisters itself and removes a global layout
 * listener from the first child of that activity's content view. The activity and listener are
 * read from weak references in the holder's p and q fields. Both references are cleared
 * afterwards, so the holder no longer reaches either one. Every other lifecycle event is ignored.
 */
public final class LayoutListenerCleaner implements Application.ActivityLifecycleCallbacks {
    public final HostActivity activity;
    public final J1_2 listenerRefs;

    public LayoutListenerCleaner(HostActivity hostActivity, J1_2 listenerRefs) {
        this.listenerRefs = listenerRefs;
        this.activity = hostActivity;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Application-level callbacks receive every activity's events, so only the watched host is
        // handled.
        if (activity == this.activity) {
            // Unregistering means this runs once and the application stops holding the host
            // through this callback.
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            J1_2 refs = this.listenerRefs;
            Reference activityRef = (WeakReference) refs.p;
            Activity trackedActivity = (Activity) activityRef.get();
            Reference listenerRef = (WeakReference) refs.q;
            ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = (ViewTreeObserver.OnGlobalLayoutListener) listenerRef.get();
            // Removal is skipped if either referent has already been collected.
            if (trackedActivity != null && onGlobalLayoutListener != null) {
                ((ViewGroup) trackedActivity.findViewById(android.R.id.content)).getChildAt(0).getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
            // The references are cleared even when removal was skipped.
            activityRef.clear();
            listenerRef.clear();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
