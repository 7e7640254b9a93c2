/*
 * A future completed once from outside. set, setException and cancel all go through complete,
 * which records the outcome under the object's lock only on the first call and wakes threads
 * blocked in get. It then tells the listeners outside the lock. addListener queues a listener
 * while the future is pending, or runs it at once after completion. result turns the stored state
 * into a value, a CancellationException or an ExecutionException.
 */
package app.async;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.concurrent.FutureListener;

/** A future completed from outside with set or setException; listeners hear when it completes. */
public class b_2 implements ResultFuture {
    private final ArrayList<FutureListener> listeners = new ArrayList<>();
    private boolean done;
    private boolean cancelled;
    private Object value;
    private Throwable error;

    public final boolean set(Object result) {
        return complete(result, null, false);
    }

    public final boolean setException(Throwable failure) {
        return complete(null, failure, false);
    }

    /**
     * Returns false after any earlier completion, so a later set, setException or cancel changes
     * nothing. Listeners are copied and cleared inside the lock and called after it, so a listener
     * that calls back into this future does not run while the lock is held.
     */
    private boolean complete(Object result, Throwable failure, boolean cancel) {
        ArrayList<FutureListener> toTell;
        synchronized (this) {
            if (this.done) {
                return false;
            }
            this.done = true;
            this.value = result;
            this.error = failure;
            this.cancelled = cancel;
            notifyAll();
            toTell = new ArrayList<>(this.listeners);
            this.listeners.clear();
        }
        for (FutureListener listener : toTell) {
            listener.onComplete();
        }
        return true;
    }

    @Override
    public final void addListener(WorkerTask task, FutureListener listener) {
        // The check and the add share the lock with complete. A listener is therefore either
        // queued before completion and run by complete, or run here directly.
        synchronized (this) {
            if (!this.done) {
                this.listeners.add(listener);
                return;
            }
        }
        listener.onComplete();
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return complete(null, null, true);
    }

    @Override
    public final synchronized boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public final synchronized boolean isDone() {
        return this.done;
    }

    @Override
    public final synchronized Object get() throws InterruptedException, ExecutionException {
        while (!this.done) {
            wait();
        }
        return result();
    }

    @Override
    public final synchronized Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The deadline is fixed once, so early wakeups shorten the remaining wait instead of
        // restarting it.
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (!this.done) {
            long left = end - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return result();
    }

    private Object result() throws ExecutionException {
        if (this.cancelled) {
            throw new CancellationException();
        }
        if (this.error != null) {
            throw new ExecutionException(this.error);
        }
        return this.value;
    }
}
