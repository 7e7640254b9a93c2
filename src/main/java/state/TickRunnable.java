package state;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.events.ChangeListener;
import app.tasks3.TaskDispatcher;
import app.util2.PermissionHelper;

/**
 * The once-a-second tick of the ticking TaskDispatcher (type 24): on the main thread (the listeners
 * redraw views) and under the dispatcher's lock, every ChangeListener registered in its list (see
 * TaskDispatcher.runLater) is refreshed, from a copy of the list so that a refresh may register or
 * unregister listeners.
 */
public final class TickRunnable implements Runnable {
    private final TaskDispatcher dispatcher;
    private final int kind;

    public TickRunnable(TaskDispatcher dispatcher, int kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PermissionHelper.runOnMainThread(this);
            return;
        }
        synchronized (dispatcher) {
            Object holder = dispatcher.holder;
            if (!(holder instanceof List)) {
                return;
            }
            for (Object entry : new ArrayList<>((List<?>) holder)) {
                if (entry instanceof ChangeListener) {
                    ((ChangeListener) entry).refresh();
                }
            }
        }
    }
}
