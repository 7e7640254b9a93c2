package state;

import java.util.concurrent.Semaphore;

/**
 * State the Karoo extension holds while it starts: a one-permit lock that start-up takes and
 * releases once it is done, so that callbacks arriving meanwhile wait for it.
 */
public final class ExtensionState {
    public final Semaphore mutex = new Semaphore(1);
    public volatile boolean started;

    /** Marks start-up done and frees the lock; releasing a free lock does nothing. */
    public void unlock() {
        started = true;
        if (mutex.availablePermits() == 0) {
            mutex.release();
        }
    }
}
