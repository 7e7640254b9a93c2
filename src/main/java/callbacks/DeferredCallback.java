package callbacks;

import app.ui2.StopRideHandler;

/**
 * A follow-up that runs when deferred work is done. Kind 8 is the end of saving a ride: once
 * every save step has finished, the stop handler gets result 4, which resets the session and
 * schedules the post-save work.
 */
public final class DeferredCallback implements Runnable {
    private final int kind;
    private final Object target;

    public DeferredCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 8 && target instanceof StopRideHandler) {
            ((StopRideHandler) target).onStopResult(4);
        }
    }
}
