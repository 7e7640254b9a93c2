package app.sensors2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs commands one at a time on its executor. A command given while one runs waits in current;
 * a newer one replaces it, so only the latest waiting command runs next.
 */
public final class SerialWorker {
    public Runnable current;
    public ExecutorService executor;
    public AtomicBoolean busy;

    public final void submit(Runnable command) {
        synchronized (this) {
            if (this.busy.get()) {
                this.current = command;
                return;
            }
            this.busy.set(true);
        }
        this.executor.execute(() -> runFrom(command));
    }

    private void runFrom(Runnable command) {
        Runnable next = command;
        while (next != null) {
            try {
                next.run();
            } finally {
                synchronized (this) {
                    next = this.current;
                    this.current = null;
                    if (next == null) {
                        this.busy.set(false);
                    }
                }
            }
        }
    }
}
