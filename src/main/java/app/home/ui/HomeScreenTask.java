/*
 * Runs one home-screen step on demand, chosen by the type code: checking for updates, hiding the
 * loading overlay, the inherited back press, refreshing the ride connection, checking startup
 * permissions, opening recording, or, for any other code, opening the save-ride screen.
 */
package app.home.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.update.UpdateManager;

import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.home.SaveRideActivity;

public final class HomeScreenTask implements Runnable {
    public final int type;
    public final HomeScreenActivity activity;

    public HomeScreenTask(HomeScreenActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomeScreenActivity activity = this.activity;
        switch (type) {
            case 0:
                UpdateManager.getInstance().check(activity);
                return;
            case 1:
                {
                    activity.setNavVisible(true);
                    // The overlay is removed only from a ViewGroup parent, then the field is
                    // cleared so a later run skips it.
                    View overlay = activity.loadingView;
                    if (overlay != null) {
                        ViewParent parent = overlay.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(activity.loadingView);
                        }
                        activity.loadingView = null;
                    }
                    return;
                }
            case 2:
                HomeScreenActivity.invokeSuperBackPressed(activity);
                return;
            case 3:
                activity.rideFragment.refreshConnection();
                return;
            case 4:
                activity.checkStartupPermissions();
                return;
            case 5:
                activity.rideFragment.openRecording(false);
                return;
            default:
                // Request code 10001 tags this launch, and its result comes back through the
                // activity's onActivityResult under that code.
                activity.startActivityForResult(new Intent(activity, SaveRideActivity.class), 10001);
                return;
        }
    }
}
