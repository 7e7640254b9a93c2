/*
 * Deferred actions on a RecordingActivity, picked by action. Action 5 posts action 0 to the main
 * thread. Action 0 finishes the session unless a feature check is active, then posts action 2
 * there to restart the activity. Actions 6 and 7 launch other screens through the activity's
 * result launcher. Actions 1, 3 and 4 update hints, radar and banner, and any other action
 * re-selects the current top and bottom panels.
 */
package app.home.ui;

import android.content.Intent;

import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.home.RecordingActivity;
import com.velvono.xertebc.home.settings.UserOptionsActivity;

import java.util.ArrayList;

import app.session.SessionManager;
import app.util.AppUtils;
import app.util2.PermissionHelper;

public final class RecordingActionRunnable implements Runnable {
    public final /* synthetic */ int action;
    public final /* synthetic */ RecordingActivity activity;

    public /* synthetic */ RecordingActionRunnable(RecordingActivity activity, int action) {
            this.action = action;
            this.activity = activity;
    }
    @Override
    public final void run() {
        RecordingActivity activity = this.activity;
        switch (action) {
            case 7:
                Intent intent = new Intent(activity, UserOptionsActivity.class);
                intent.putExtra("context", "inRideOptions");
                activity.activityResultLauncher.launch(intent);
                break;
            case 6:
                Intent intent3 = new Intent(activity, HomeScreenActivity.class);
                intent3.putExtra("context", "inRideOptions");
                // NEW_TASK together with CLEAR_TASK clears the existing task, so the home screen
                // starts in a fresh one.
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.activityResultLauncher.launch(intent3);
                break;
            case 5:
                RecordingActionRunnable recordingActionRunnable = new RecordingActionRunnable(activity, 0);
                PermissionHelper.runOnMainThread(recordingActionRunnable);
                break;
            case 4:
                // Guards a later run of this action against an activity that is already destroyed.
                if (!activity.isDestroyed()) {
                    activity.hideBanner();
                }

                break;
            case 3:
                // Checks the shared atomic flag, so a radar panel that is not shown is not
                // animated.
                if (activity.radarShown.get()) {
                    activity.animateRadarPanel(false, null);
                }

                break;
            case 2:
                activity.restartActivity();
                break;
            case 1:
                boolean flag = AppUtils.isRendererVersionThree();
                activity.updateHintVisibility(flag);
                break;
            case 0:
                // While the feature check is active the session is left open. The restart is
                // posted either way.
                if (!AppUtils.isFeatureActive()) {
                    SessionManager manager = SessionManager.getInstance();
                    manager.finishSession();
                }

                PermissionHelper.runOnMainThread(new RecordingActionRunnable(activity, 2));
                break;
            default:
                ArrayList pages = activity.topPanels;
                // Each index is checked against its own list, so an out-of-range index, negative
                // or left over from a larger panel set, is ignored.
                if (pages != null) {
                    int index = activity.topIndex;
                    if (index >= 0 && index < pages.size()) {
                        RecordingActivity.setActivePanel(activity.topIndex, pages);
                    }
                }

                ArrayList pages2 = activity.bottomPanels;
                if (pages2 != null) {
                    int index2 = activity.bottomIndex;
                    if (index2 >= 0 && index2 < pages2.size()) {
                        RecordingActivity.setActivePanel(activity.bottomIndex, pages2);
                    }
                }
        }
    }
}
