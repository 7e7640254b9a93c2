package analytics;

import java.util.ArrayDeque;

/**
 * A queue of analytics tasks; process() runs the queued ones in order.
 */
public class AnalyticsTaskQueue {

    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public synchronized void post(Runnable task) {
        tasks.add(task);
    }

    public void process() {
        Runnable task;
        while ((task = next()) != null) {
            task.run();
        }
    }

    private synchronized Runnable next() {
        return tasks.poll();
    }
}
