package app.home.ui;

import com.velvono.xertebc.home.HomeScreenActivity;

import app.battery.BatteryTrackerHolder;

/**
 * The home screen's answer to a permission request. Kind 1 (foreground service permissions)
 * connects the ride tab and starts battery tracking once granted; kind 2 (location) lets the
 * waiting session action go on. Kind 0 is the dashboard's link to the activity and asks nothing.
 */
public final class HomeScreenCallback {
    public final HomeScreenActivity activity;
    public final int kind;

    public HomeScreenCallback(HomeScreenActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final void onConfirm(boolean granted) {
        HomeScreenActivity activity = this.activity;
        switch (this.kind) {
            case 1:
                if (granted) {
                    activity.rideFragment.refreshConnection();
                    BatteryTrackerHolder.start(activity);
                }
                return;
            case 2:
                MultiCallback pending = activity.pendingCallback;
                activity.pendingCallback = null;
                if (granted && pending != null) {
                    pending.setScheduledSync(false);
                }
                return;
            default:
                return;
        }
    }
}
