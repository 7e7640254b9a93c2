// Stand-in for Guava's ListenableFuture under its shrunk name (Guava is not a compile dependency): a future that tells listeners when done.
package h4;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface b_2<V> extends Future<V> {
    /** Runs listener on executor once the future is done (at once when it already is). */
    void addListener(Runnable listener, Executor executor);
}
