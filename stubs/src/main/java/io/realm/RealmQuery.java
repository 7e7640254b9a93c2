// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import io.realm.internal.objectstore.OsKeyPathMapping;

/**
 * Filters the objects of one class by field name. Conditions are read by reflection when the
 * query runs, so a field name is checked only against objects that exist.
 */
public class RealmQuery<E> {
    /** The conditions of a query, in the order added; all must hold. */
    public static final class Conditions {
        private static final AtomicLong HANDLES = new AtomicLong();

        /** Identifies this query (the native query handle in the real library). */
        public final long p = HANDLES.incrementAndGet();
        final List<Predicate<Object>> all = new ArrayList<>();

        /** Adds field >= value. */
        public void e(OsKeyPathMapping mapping, String field, T_2 value) {
            Object bound = value.a.value;
            all.add(row -> Fields.compare(Fields.get(row, field), bound) >= 0);
        }
    }

    /** The realm queried. */
    public final e_2 a;
    public final Conditions b = new Conditions();
    private final String className;
    private final Class<E> clazz;
    private Comparator<Object> order;

    RealmQuery(e_2 realm, Class<E> clazz) {
        this.a = realm;
        this.clazz = clazz;
        this.className = RealmStore.nameOf(clazz);
        realm.store.table(clazz);
    }

    RealmQuery(e_2 realm, String className) {
        this.a = realm;
        this.clazz = null;
        this.className = className;
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        b.all.add(row -> Fields.equal(Fields.get(row, field), value));
        return this;
    }

    public RealmQuery<E> greaterThan(String field, Object value) {
        b.all.add(row -> Fields.compare(Fields.get(row, field), value) > 0);
        return this;
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, Object value) {
        b.all.add(row -> Fields.compare(Fields.get(row, field), value) >= 0);
        return this;
    }

    public RealmQuery<E> in(String field, Object[] values) {
        List<Object> list = Arrays.asList(values);
        b.all.add(row -> {
            Object v = Fields.get(row, field);
            for (Object candidate : list) {
                if (Fields.equal(v, candidate)) return true;
            }
            return false;
        });
        return this;
    }

    /** Orders by field; a later sort call orders within equal values of the earlier ones. */
    public RealmQuery<E> sort(String field, Sort sort) {
        Comparator<Object> next = (x, y) -> Fields.compare(Fields.get(x, field), Fields.get(y, field));
        if (sort == Sort.DESCENDING) next = next.reversed();
        order = order == null ? next : order.thenComparing(next);
        return this;
    }

    /** The matching objects now in the store, in insertion order unless sorted. */
    @SuppressWarnings("unchecked")
    List<E> run() {
        a.o();
        List<E> out = new ArrayList<>();
        List<Object> rows = a.store.rows(className);
        if (order != null) rows.sort(order);
        next:
        for (Object row : rows) {
            if (clazz != null && !clazz.isInstance(row)) continue;
            for (Predicate<Object> condition : b.all) {
                if (!condition.test(row)) continue next;
            }
            out.add((E) (clazz == null ? DynamicRealmObject.of(a, row) : row));
        }
        return out;
    }

    public RealmResults<E> findAll() {
        return d();
    }

    /** findAll() */
    public x0_2<E> d() {
        return new x0_2<>(a, run());
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    /** findFirst() */
    public E e() {
        return findFirst();
    }

    public long count() {
        return run().size();
    }

    /** equalTo("type", type) */
    public RealmQuery<E> a(byte type) {
        return equalTo("type", type);
    }

    /** equalTo(field, value) */
    public RealmQuery<E> b(String field, Boolean value) {
        return equalTo(field, value);
    }

    /** equalTo(field, value) */
    public RealmQuery<E> c(String field, String value) {
        return equalTo(field, value);
    }

    /** greaterThan("seconds", seconds) */
    public RealmQuery<E> f(int seconds) {
        return greaterThan("seconds", seconds);
    }

    /** in("type", types) */
    public RealmQuery<E> g(Byte[] types) {
        return in("type", types);
    }

    /** sort(field, order): 1 is ascending, 2 descending. */
    public RealmQuery<E> h(String field, int order) {
        return sort(field, order == 2 ? Sort.DESCENDING : Sort.ASCENDING);
    }
}
