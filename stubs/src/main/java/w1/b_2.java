// Stand-in for Realm's pending async-transaction result under its shrunk name: the realm to close, the result and who hears it.
package w1;

import java.util.concurrent.atomic.AtomicReference;

public final class b_2 {
    /** The background realm, closed before the result is delivered. */
    public final io.realm.e_2 a;
    /** Told the result. */
    public final p1.a_2 b;
    /** The transaction's result, set once it has run. */
    public final AtomicReference<Object> c;

    public b_2(io.realm.e_2 realm, p1.a_2 callback, AtomicReference<Object> result) {
        this.a = realm;
        this.b = callback;
        this.c = result;
    }
}
