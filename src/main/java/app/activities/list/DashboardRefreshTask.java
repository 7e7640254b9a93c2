package app.activities.list;

import app.home.ui.HomeScreenCallback;

import android.content.Intent;

import com.velvono.xertebc.LoginActivity;

// Follow-up actions for the dashboard, selected by taskId.
public final class DashboardRefreshTask implements Runnable {
    /**
     * 0 ends the refresh, and every other value opens the login screen.
     */
    public final int taskId;
    public final DashboardFragment fragment;

    public DashboardRefreshTask(DashboardFragment fragment, int taskId) {
        this.taskId = taskId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                // Rechecks startup permissions and ends the refresh state.
                DashboardFragment dashboardFragment = this.fragment;
                HomeScreenCallback presenter = dashboardFragment.dataPresenter;
                // Skips the permission check when no presenter is set, but still ends the refresh
                // state.
                if (presenter != null) {
                    presenter.activity.checkStartupPermissions();
                }
                // Stops the spinner before pull-to-refresh is enabled again.
                dashboardFragment.swipeRefresh.setRefreshing(false);
                dashboardFragment.swipeRefresh.setEnabled(true);
                synchronized (dashboardFragment.adapter) {
                    // waits until no adapter update holds the lock
                }
                break;
            default:
                // Clears the activity stack and starts LoginActivity.
                DashboardFragment dashboardFragment2 = this.fragment;
                Intent intent = new Intent(dashboardFragment2.getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                dashboardFragment2.startActivity(intent, null);
                break;
        }
    }
}
