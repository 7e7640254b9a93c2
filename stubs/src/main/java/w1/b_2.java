// Stand-in for Realm's pending async-transaction result under its shrunk name: the realm to close, the result and who hears it.
package w1;

import java.io.Closeable;
import java.util.concurrent.Future;

public final class b_2 {
    /** The background realm, closed before the result is delivered. */
    public final Closeable a;
    /** Told the result. */
    public final p1.a_2 b;
    /** The transaction's result. */
    public final Future<Object> c;

    public b_2(Closeable realm, p1.a_2 callback, Future<Object> result) {
        this.a = realm;
        this.b = callback;
        this.c = result;
    }
}
