/*
 * Runnable posted by SyncWaitTask when waiting throws, handing the caught exception to the task's
 * callback through onError.
 */
package app.sync;

public final class ErrorNotifier implements Runnable {
    public final Exception error;
    public final SyncWaitTask owner;

    public ErrorNotifier(SyncWaitTask syncWaitTask, Exception exception) {
        this.owner = syncWaitTask;
        this.error = exception;
    }

    @Override
    public final void run() {
        this.owner.listener.onError(this.error);
    }
}
