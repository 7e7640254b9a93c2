// Stand-in for Guava's ListenableFuture under its shrunk name: the type the app returns, handing on to Guava's.
package h4;

public interface b_2<V> extends com.google.common.util.concurrent.ListenableFuture<V> {
}
