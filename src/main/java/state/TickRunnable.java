package state;

import java.util.ArrayList;
import java.util.List;

import app.events.ChangeListener;
import app.tasks3.TaskDispatcher;

/**
 * The once-a-second tick of the ticking TaskDispatcher (type 24): under the dispatcher's lock,
 * every ChangeListener registered in its list (see TaskDispatcher.runLater) is refreshed, from a
 * copy of the list so that a refresh may register or unregister listeners.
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
