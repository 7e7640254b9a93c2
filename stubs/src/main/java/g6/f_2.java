// Stand-in for kotlin.coroutines.CoroutineContext.Element under its shrunk name.
package g6;

/** One element of a context; it is a context holding only itself. */
public interface f_2 extends h_2 {
    Object getKey();

    @Override
    default f_2 k(Object key) {
        return getKey() == key ? this : null;
    }
}
