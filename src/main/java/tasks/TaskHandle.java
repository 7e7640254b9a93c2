package tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * A piece of work that finishes later; its result (or failure) can be waited for.
 */
public class TaskHandle extends FutureTask<Object> {

    public TaskHandle(Callable<Object> work) {
        super(work);
    }

    /** Waits at most the given time; the work's own exception is rethrown as it was. */
    public Object await(long timeout, TimeUnit unit) throws Exception {
        try {
            return get(timeout, unit);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            throw cause instanceof Exception ? (Exception) cause : e;
        }
    }
}
