// Stand-in for Crashlytics' record-exception call under its shrunk name: records one exception with the controller.
package i2;

import java.util.concurrent.Callable;

public final class b_2 implements Callable<Object> {
    public final t4.p_2 controller;
    public final long timestamp;
    public final Throwable error;
    public final Thread thread;

    public b_2(t4.p_2 controller, long timestamp, Throwable error, Thread thread) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.error = error;
        this.thread = thread;
    }

    @Override
    public Object call() {
        controller.record(timestamp, error, thread);
        return null;
    }
}
