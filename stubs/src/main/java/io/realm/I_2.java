// Stand-in for Realm (its AAR needs native code): the list base of query results, shrunk name.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** The objects a query matched when it ran. */
public abstract class I_2<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    /** The realm the objects were read from. */
    public final e_2 o;
    /** Store-side operations on the matched objects. */
    public final Rows r = new Rows();
    /** Reads on the matched objects. */
    public final Reader s = new Reader();
    final List<E> rows;

    I_2(e_2 realm, List<E> rows) {
        this.o = realm;
        this.rows = new ArrayList<>(rows);
    }

    public final class Rows {
        /** deleteAllFromRealm() */
        public void a() {
            deleteAllFromRealm();
        }
    }

    public final class Reader {
        /** The first object, or null when there is none. */
        public E b() {
            return rows.isEmpty() ? null : rows.get(0);
        }
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes the matched objects from the store; false when there were none. */
    public boolean deleteAllFromRealm() {
        o.o();
        o.store.checkWriting();
        if (rows.isEmpty()) return false;
        for (E row : rows) {
            o.store.remove(row instanceof DynamicRealmObject ? ((DynamicRealmObject) row).row() : row);
        }
        rows.clear();
        return true;
    }
}
