package ticks;

import app.events.ChangeListener;
import app.home.ui.DeferredAction;
import app.util2.PermissionHelper;

/**
 * The app's tick: listeners registered here are refreshed on every tick of the dispatcher.
 */
public final class TickScheduler {

    private TickScheduler() {
    }

    /** Adds (true) or removes (false) the listener, on the main thread. */
    public static void runLater(ChangeListener listener, boolean register) {
        PermissionHelper.runOnMainThread(new DeferredAction(listener, register, 1));
    }
}
