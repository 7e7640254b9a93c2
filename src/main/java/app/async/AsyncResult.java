package app.async;

import java.util.ArrayList;

/**
 * The outcome of background work that finishes later: a result or an error. Callbacks added
 * before completion run when it completes; ones added after run at once.
 */
public class AsyncResult {
    public final Object lock = new Object();
    public boolean complete;
    public Object result;
    public Exception error;
    public final ArrayList<Runnable> onComplete = new ArrayList<>();

    public final boolean isComplete() {
        synchronized (this.lock) {
            return this.complete;
        }
    }

    public final boolean isSuccessful() {
        synchronized (this.lock) {
            return this.complete && this.error == null;
        }
    }

    public final Object getResult() {
        synchronized (this.lock) {
            return this.result;
        }
    }

    public final void setResult(Object result) {
        finish(result, null);
    }

    public final void setError(Exception error) {
        finish(null, error);
    }

    public final void addOnComplete(Runnable callback) {
        synchronized (this.lock) {
            if (!this.complete) {
                this.onComplete.add(callback);
                return;
            }
        }
        callback.run();
    }

    /** Only the first completion counts; later ones are ignored. */
    public final void finish(Object result, Exception error) {
        ArrayList<Runnable> callbacks;
        synchronized (this.lock) {
            if (this.complete) {
                return;
            }
            this.complete = true;
            this.result = result;
            this.error = error;
            callbacks = new ArrayList<>(this.onComplete);
            this.onComplete.clear();
        }
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }
}
