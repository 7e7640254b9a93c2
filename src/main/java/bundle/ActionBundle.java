package bundle;

import no.nordicsemi.android.ble.data.Data;

/**
 * Work handed over on a BLE manager's handler, as data with no bytes: three values a device step
 * needs (first, second, third), or a task that run performs.
 */
public final class ActionBundle extends Data implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Runnable task;

    public ActionBundle(Object first, Object second, Object third) {
        super(null);
        this.first = first;
        this.second = second;
        this.third = third;
        this.task = null;
    }

    public ActionBundle(Runnable task) {
        super(null);
        this.first = null;
        this.second = null;
        this.third = null;
        this.task = task;
    }

    /** Runs the task; a bundle of values has none and does nothing. */
    @Override
    public void run() {
        if (task != null) {
            task.run();
        }
    }
}
