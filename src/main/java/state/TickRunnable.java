package state;

import java.util.ArrayList;
import java.util.List;

import app.tasks3.TaskDispatcher;

/**
 * The once-a-second tick of a ticking TaskDispatcher (type 24): every Runnable in the
 * dispatcher's list runs, from a copy of the list so that ticks may add or remove entries.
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
        Object holder = dispatcher.holder;
        if (!(holder instanceof List)) {
            return;
        }
        List<?> snapshot;
        synchronized (holder) {
            snapshot = new ArrayList<>((List<?>) holder);
        }
        for (Object entry : snapshot) {
            if (entry instanceof Runnable) {
                ((Runnable) entry).run();
            }
        }
    }
}
