// Stand-in for kotlin.coroutines.ContinuationInterceptor.Key under its shrunk name.
package g6;

/** The key of the continuation interceptor in a context. */
public final class d_2 {
    public static final d_2 o = new d_2();

    private d_2() {
    }
}
