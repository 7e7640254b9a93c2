package suppliers;

import java.util.concurrent.Semaphore;
import java.util.function.Supplier;

/**
 * Supplies a concurrency limiter allowing as many holders at once as its index: index 3 gives a
 * fair Semaphore with 3 permits. Each get makes a new limiter, so it is meant to sit behind a
 * LazyValue that keeps the first one.
 */
public final class IndexedSupplier implements Supplier<Semaphore> {
    public final int index;

    public IndexedSupplier(int index) {
        this.index = index;
    }

    @Override
    public Semaphore get() {
        return new Semaphore(Math.max(1, index), true);
    }
}
