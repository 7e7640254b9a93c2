package B4;

import android.graphics.Typeface;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A class the build merged from several small ones. The int constructor gives a kind (a worker,
 * the app's object pool, ...); the Typeface one is an emoji font with its metadata. p and r hold
 * what the owner puts there: for the Pusher connection the channels and the user.
 */
public final class b_2 {
    public final int kind;
    public final Typeface typeface;
    public final Object metadata;
    public Object p;
    public Object r;
    private ExecutorService executor;

    public b_2(int kind) {
        this.kind = kind;
        this.typeface = null;
        this.metadata = null;
    }

    public b_2(Typeface typeface, Object metadata) {
        this.kind = -1;
        this.typeface = typeface;
        this.metadata = metadata;
    }

    /**
     * Runs task on this worker's own background thread, after the tasks given before it; the
     * returned task completes with the call's result or exception.
     */
    public y3.l_2 K(Callable<?> task) {
        synchronized (this) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor(runnable -> {
                    Thread thread = new Thread(runnable, "background-worker-" + kind);
                    thread.setDaemon(true);
                    return thread;
                });
            }
        }
        y3.l_2 result = new y3.l_2();
        executor.execute(() -> {
            try {
                result.setResult(task.call());
            } catch (Exception e) {
                result.g(e);
            }
        });
        return result;
    }
}
