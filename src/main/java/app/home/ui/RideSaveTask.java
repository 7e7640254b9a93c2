/*
 * Runs one action against a save-ride activity, chosen by the kind code fixed at construction.
 * Kinds 0 and 1 both exit the activity, and kind 2 saves the ride. Kind 3 disables the save button
 * and opens a dialog. The dialog gets four strings from resources, an icon resource, and two
 * actions: an ActionRunnable of kind 8 and a SaveRideTask of kind 2. Any other kind first leaves
 * the current session when it is unpinned and in progress. It then hands this task to a
 * DispatchRunnable of kind 8 after a 1500 ms delay.
 */
package app.home.ui;

import com.velvono.xertebc.home.SaveRideActivity;


import app.session.Session;
import app.session.SessionManager;
import tasks.ActionRunnable;
import app.tasks2.DispatchRunnable;
import app.util2.PermissionHelper;
import singleton.StringResources;

public final class RideSaveTask implements Runnable {
    public RideSaveTask(SaveRideActivity sessionManager, int kind) {
        this.kind = kind;
        this.activity = sessionManager;
    }

    @Override
    public final void run() {
        SaveRideActivity rideActivity = this.activity;
        switch (this.kind) {
            case 0: {
                rideActivity.exitActivity();
                break;
            }
            case 1: {
                rideActivity.exitActivity();
                break;
            }
            case 2: {
                rideActivity.saveRide();
                break;
            }
            case 3: {
                SaveRideActivity activity = this.activity;
                // The button is disabled before the dialog opens, so further taps do nothing while
                // the dialog is shown.
                activity.saveButton.setEnabled(false);
                ActionRunnable okTask = new ActionRunnable(activity, 8, activity);
                SaveRideTask cancelTask = new SaveRideTask(activity, 2);
                StringResources.showDialog(activity,
                        activity.getString(2131951787), activity.getString(2131951786),
                        activity.getString(2131951705), activity.getString(2131951784),
                        2131231071, okTask, cancelTask);
                break;
            }
            default: {
                Session session = SessionManager.getInstance().getCurrentSession();
                // A pinned session, or one no longer in progress, is kept; only an unpinned
                // running session is left.
                if (!session.isPinned() && session.isInProgress()) {
                    SessionManager.getInstance().leaveSession(session);
                }
                PermissionHelper.runDelayed(new DispatchRunnable(8, this), 1500L);
                break;
            }
        }
    }

    /**
     * Selects the branch in run; values other than 0 to 3 fall into the default leave-and-delay
     * path.
     */
    public final int kind;
    public final SaveRideActivity activity;
}
