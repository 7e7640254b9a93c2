// Stand-in for Realm (its AAR needs native code): OrderedRealmCollectionSnapshot, shrunk name.
package io.realm;

import java.util.List;

public class J_2<E> extends OrderedRealmCollectionSnapshot<E> {
    J_2(e_2 realm, List<E> rows) {
        super(realm, rows);
    }
}
