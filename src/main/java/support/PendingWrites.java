package support;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes that were put off (for example while a ride was being recorded) and are done in one go
 * when the ride is over. flush runs each queued write once, in the order queued, and empties the
 * queue; a failing write does not stop the others.
 */
public final class PendingWrites {
    private static final List<Runnable> pending = new ArrayList<>();

    private PendingWrites() {
    }

    public static void add(Runnable write) {
        if (write == null) {
            return;
        }
        synchronized (pending) {
            pending.add(write);
        }
    }

    public static int size() {
        synchronized (pending) {
            return pending.size();
        }
    }

    public static void flush() {
        List<Runnable> writes;
        synchronized (pending) {
            writes = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable write : writes) {
            try {
                write.run();
            } catch (RuntimeException e) {
                android.util.Log.w("PendingWrites", "write failed", e);
            }
        }
    }
}
