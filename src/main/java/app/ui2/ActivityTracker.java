/*
 * Forwards activity resume and pause events to the ForegroundTracker singleton.
 */
package app.ui2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.battery.ForegroundTracker;

/**
 * The app's activity lifecycle callback: keeps the foreground tracker told which activity is in
 * front.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Runs each time an activity comes to the front and tells the tracker which activity it is.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        ForegroundTracker.getInstance().onActivityResumed(activity);
    }

    /**
     * Pairs with onActivityResumed, so the tracker learns when that activity leaves the front.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        ForegroundTracker.getInstance().onActivityPaused(activity);
    }

    /**
     * The other lifecycle callbacks are left empty because only resume and pause matter here.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
