// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Query results; every instance is an x0_2. */
public class RealmResults<E> extends I_2<E> {
    RealmResults(e_2 realm, List<E> rows) {
        super(realm, rows);
    }

    /** These results ordered by field (stable for equal values). */
    public RealmResults<E> sort(String field, Sort sort) {
        List<E> sorted = new ArrayList<>(rows);
        Comparator<E> order = (x, y) -> Fields.compare(Fields.get(x, field), Fields.get(y, field));
        sorted.sort(sort == Sort.DESCENDING ? order.reversed() : order);
        return new x0_2<>(o, sorted);
    }

    /** A fixed copy that deletions through the results do not shrink. */
    public J_2<E> createSnapshot() {
        return new J_2<>(o, rows);
    }
}
