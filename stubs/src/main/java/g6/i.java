// Stand-in for kotlin.coroutines.EmptyCoroutineContext under its shrunk name.
package g6;

/** The context with no elements. */
public final class i implements h_2 {
    public static final i o = new i();

    private i() {
    }

    @Override
    public f_2 k(Object key) {
        return null;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
