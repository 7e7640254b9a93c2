/*
 * Applies a yes/no answer on the home screen. Code 1 refreshes the home fragment and starts sync
 * when confirmed. Any other code posts a service task when confirmed and finishes the pending
 * activity task either way.
 */
package app.home.ui;

import app.sync.SyncManager;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.home.HomeScreenActivity;

public final class HomeScreenResultHandler {
    public final int type;
    public final HomeScreenActivity activity;

    public HomeScreenResultHandler(HomeScreenActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    public void onResult(boolean confirmed) {
        HomeScreenActivity activity = this.activity;
        switch (type) {
            case 1:
                if (confirmed) {
                    activity.homeFragment.refreshData();
                    SyncManager.start(activity);
                }
                return;
            default:
                {
                    if (confirmed) {
                        MainService.post(new MainServiceTask(1));
                    }
                    // The pending task is finished with true even when the answer was no, then
                    // cleared, so a repeated call does nothing.
                    ActivityTask task = activity.pendingTask;
                    if (task != null) {
                        task.finish(true);
                        activity.pendingTask = null;
                    }
                    return;
                }
        }
    }
}
