/*
 * Resets a ThrottledExecutor's in-flight state as a Runnable, choosing its action from actionCode.
 * Codes 0, 2 and any unlisted value cancel and drop the owner's pending timeoutTask and clear
 * running. Code 1 only clears running and leaves any timer in place. Each action holds the owner's
 * monitor, so the check and the reset form one step for other code that locks the same executor.
 */
package app.sensors2;

import app.util2.ScheduledTimer;

public final class CancelTask implements Runnable {
    public final int actionCode;
    public final ThrottledExecutor owner;

    public CancelTask(ThrottledExecutor owner, int code) {
        this.actionCode = code;
        this.owner = owner;
    }

    private final void cancelAndReset() {
        ThrottledExecutor target = this.owner;
        synchronized (target) {
            ScheduledTimer timer = target.timeoutTask;
            // Null means no timer is pending; nulling the field after cancel lets a later action
            // skip it.
            if (timer != null) {
                timer.cancel();
                target.timeoutTask = null;
            }
            target.running.set(false);
        }
    }

    /**
     * Used for code 1. Unlike the other actions it leaves timeoutTask alone, and it writes running
     * only when running was true.
     */
    private final void onTimeout() {
        ThrottledExecutor target = this.owner;
        synchronized (target) {
            ThrottledExecutor.logIfVerbose();
            if (target.running.get()) {
                target.running.set(false);
            }
        }
    }

    private final void cancelAndClear() {
        ThrottledExecutor target = this.owner;
        synchronized (target) {
            ScheduledTimer timer = target.timeoutTask;
            if (timer != null) {
                timer.cancel();
                target.timeoutTask = null;
            }
            target.running.set(false);
        }
    }

    @Override
    public final void run() {
        switch (this.actionCode) {
            case 0:
                cancelAndClear();
                return;
            case 1:
                onTimeout();
                return;
            case 2:
                cancelAndReset();
                return;
            default:
                ThrottledExecutor target = this.owner;
                synchronized (target) {
                    ScheduledTimer timer = target.timeoutTask;
                    if (timer != null) {
                        timer.cancel();
                        target.timeoutTask = null;
                    }
                    target.running.set(false);
                }
                return;
        }
    }
}
