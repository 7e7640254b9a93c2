/*
 * Runnable for a SensorListFragment. Type 0 schedules a DispatchRunnable of type 2, wrapping this
 * task, to run after 50 ms. Any other type rebuilds the fragment's list.
 */
package app.home.ui;

import app.tasks2.DispatchRunnable;
import app.util2.PermissionHelper;

public final class FragmentRefreshTask implements Runnable
{
    public final int type;
    public final SensorListFragment target;

    public FragmentRefreshTask(SensorListFragment fragment, int i)
    {
        type = i;
        target = fragment;
    }

    @Override
    public final void run()
    {
        switch (type) {
            case 0:
                PermissionHelper.runDelayed(new DispatchRunnable(2, this), 50L);
                return;
            default:
                target.refreshList();
        }
    }
}
