// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm;

import java.util.List;

/** Results fixed at one moment; every instance is a J_2. */
public class OrderedRealmCollectionSnapshot<E> extends I_2<E> {
    OrderedRealmCollectionSnapshot(e_2 realm, List<E> rows) {
        super(realm, rows);
    }
}
