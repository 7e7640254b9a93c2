// Stand-in for Crashlytics' task-returning callable wrapper under its shrunk name.
package t4;

import java.util.concurrent.Callable;

/** Runs the wrapped call and gives its outcome as a completed task (a y3.l_2). */
public final class k_2 implements Callable<Object> {
    public final Callable<?> callable;

    public k_2(Callable<?> callable) {
        this.callable = callable;
    }

    @Override
    public Object call() {
        y3.l_2 task = new y3.l_2();
        try {
            task.setResult(callable.call());
        } catch (Exception e) {
            task.g(e);
        }
        return task;
    }
}
