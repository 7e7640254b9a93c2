// Stand-in for Play services' Task (its implementation, under the shrunk name): completes once and tells its listeners.
package y3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Completes once, with a result or an exception, and runs each listener on its executor; unlike
 * Play services' Task, this stub has no cancellation, so isSuccessful checks only completion and
 * exception.
 */
public final class l_2 {
    /** Told once the task has completed, on the executor it was added with. */
    public interface Listener {
        void onComplete(l_2 task);
    }

    private final Object lock = new Object();
    private final List<Object[]> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    /** A task already completed with result. */
    public static l_2 done(Object result) {
        l_2 task = new l_2();
        task.setResult(result);
        return task;
    }

    /** addOnCompleteListener: a completed task tells the listener at once (through executor). */
    public l_2 a(Executor executor, Listener listener) {
        synchronized (lock) {
            if (!complete) {
                listeners.add(new Object[]{executor, listener});
                return this;
            }
        }
        executor.execute(() -> listener.onComplete(this));
        return this;
    }

    /** setException. */
    public void g(Exception e) {
        complete(null, e);
    }

    public void setResult(Object value) {
        complete(value, null);
    }

    private void complete(Object value, Exception e) {
        List<Object[]> toTell;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = e;
            toTell = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object[] entry : toTell) {
            Listener listener = (Listener) entry[1];
            ((Executor) entry[0]).execute(() -> listener.onComplete(this));
        }
    }

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    public Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                // A failed task's getResult throws IllegalStateException in this stub, where Play
                // services' Task throws RuntimeExecutionException.
                throw new IllegalStateException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }
}
