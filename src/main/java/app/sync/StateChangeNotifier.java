/*
 * Runnable posted by SyncWaitTask after a wait that returns normally, passing the task's
 * subscription set to onStateChange.
 */
package app.sync;

public final class StateChangeNotifier implements Runnable {
    public final SyncWaitTask owner;

    public StateChangeNotifier(SyncWaitTask syncWaitTask) {
        this.owner = syncWaitTask;
    }

    @Override
    public final void run() {
        SyncWaitTask syncWaitTask = this.owner;
        syncWaitTask.listener.onStateChange(syncWaitTask.subscriptions);
    }
}
