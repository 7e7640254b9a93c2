// Stand-in for the desugared-library j$.util.concurrent.ConcurrentHashMap (not served as a jar): java.util.concurrent.ConcurrentHashMap itself.
package j$.util.concurrent;

public class ConcurrentHashMap<K, V> extends java.util.concurrent.ConcurrentHashMap<K, V> {
    public ConcurrentHashMap() {
    }
}
