// Stand-in for Realm (its AAR needs native code): RealmResults under its shrunk name.
package io.realm;

import java.util.List;

public class x0_2<E> extends RealmResults<E> {
    x0_2(e_2 realm, List<E> rows) {
        super(realm, rows);
    }

    /** createSnapshot() */
    public J_2<E> c() {
        return createSnapshot();
    }

    /** freeze(): results that later writes leave unchanged, here a copy of these. */
    public x0_2<E> e() {
        return new x0_2<>(o, rows);
    }
}
