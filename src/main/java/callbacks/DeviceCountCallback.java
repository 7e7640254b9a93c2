package callbacks;

import app.activities.list.DashboardFragment;
import app.activities.list.DashboardTask;
import app.transport.upload.ItemStatusListener;
import app.util2.PermissionHelper;

/**
 * Counts the summary reports for the listed rows; once all have come in, the list is bound again
 * (the rows show their summaries and open them) and done runs, both on the main thread (once).
 */
public final class DeviceCountCallback implements ItemStatusListener {
    public final DashboardFragment fragment;
    public final int expected;
    public final Runnable done;
    private int reported;

    public DeviceCountCallback(DashboardFragment fragment, int expected, Runnable done) {
        this.fragment = fragment;
        this.expected = expected;
        this.done = done;
    }

    @Override
    public synchronized void onItemStatus(Object item, int status, int index) {
        reported++;
        if (reported == expected) {
            PermissionHelper.runOnMainThread(new DashboardTask(fragment, 3));
            PermissionHelper.runOnMainThread(done);
        }
    }
}
