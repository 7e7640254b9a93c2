package callbacks;

import app.activities.list.DashboardFragment;
import app.transport.upload.ItemStatusListener;
import app.util2.PermissionHelper;

/**
 * Counts the upload-status reports for a list of expected items; once all have come in, done runs
 * on the main thread (once).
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
            PermissionHelper.runOnMainThread(done);
        }
    }
}
