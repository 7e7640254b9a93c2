// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
    boolean deleteAllFromRealm();
}
