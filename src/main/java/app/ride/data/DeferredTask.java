/*
 * Two-stage Runnable. Action 0 passes a copy with action 1 to PermissionHelper.runOnMainThread,
 * and any other action makes TrackerHolder's shared AttributeStore notify listeners about the
 * owner. The notification therefore happens in the reposted task.
 */
package app.ride.data;

import app.util2.PermissionHelper;

public final class DeferredTask implements Runnable {
    public final int action;
    public final TrackerHolder owner;

    public DeferredTask(TrackerHolder owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                final TrackerHolder owner = this.owner;
                PermissionHelper.runOnMainThread(new DeferredTask(owner, 1));
                return;
            default:
                final TrackerHolder holder = this.owner;
                TrackerHolder.executor.notifyListeners(holder);
                return;
        }
    }
}
