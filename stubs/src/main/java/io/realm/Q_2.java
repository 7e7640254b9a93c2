// Stand-in for Realm (its AAR needs native code): Realm's instance members under shrunk and full names.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

/**
 * A typed realm. Every instance is a Realm; the app names it both Realm and Q_2, and the methods
 * with one-letter names are the same operations as the named ones.
 */
public class Q_2 extends e_2 {
    /** Guards initialisation and the default configuration. */
    public static final Object z = new Object();

    /** The schema, also reached through getSchema(). */
    public final RealmSchema y;

    Q_2(RealmConfiguration config) {
        super(config, true);
        this.y = schema;
    }

    /** getDefaultInstance() */
    public static Realm M() {
        return Realm.getDefaultInstance();
    }

    /** getInstance(config) */
    public static Realm N(RealmConfiguration config) {
        return Realm.getInstance(config);
    }

    /** init(context) */
    public static void O(Context context) {
        Realm.init(context);
    }

    /** deleteRealm(config): the app calls it when a discarded ride's own realm is let go. */
    public static boolean K(RealmConfiguration config) {
        return Realm.deleteRealm(config);
    }

    public final <E> RealmQuery<E> where(Class<E> clazz) {
        o();
        return new RealmQuery<>(this, clazz);
    }

    /** where(clazz) */
    public final RealmQuery R(Class clazz) {
        return where(clazz);
    }

    public final <E> E createObject(Class<E> clazz) {
        o();
        store.checkWriting();
        E object = clazz.cast(Fields.newInstance(clazz));
        Fields.newLists(object);
        store.add(object);
        return object;
    }

    /** createObject(clazz) */
    public final Object I(Class clazz) {
        return createObject(clazz);
    }

    public final <E> E createObject(Class<E> clazz, Object primaryKeyValue) {
        o();
        store.checkWriting();
        String pk = Fields.primaryKey(clazz);
        if (pk == null) throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has no primary key defined");
        E object = clazz.cast(Fields.newInstance(clazz));
        Fields.newLists(object);
        Fields.set(object, pk, primaryKeyValue);
        if (store.findByKey(object) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        store.add(object);
        return object;
    }

    /** createObject(clazz, primaryKeyValue) */
    public final Object J(Class clazz, Object primaryKeyValue) {
        return createObject(clazz, primaryKeyValue);
    }

    @SuppressWarnings("unchecked")
    public final <E> E copyFromRealm(E object) {
        o();
        return (E) Fields.copy(object, new IdentityHashMap<>());
    }

    /** copyFromRealm(object) */
    public final Object F(Object object) {
        return copyFromRealm(object);
    }

    /** Stores object, replacing the stored one with the same primary key; returns the stored one. */
    @SuppressWarnings("unchecked")
    public final <E> E copyToRealmOrUpdate(E object) {
        o();
        store.checkWriting();
        return (E) store.addOrUpdate(object);
    }

    /** copyToRealmOrUpdate(object) */
    public final Object Q(Object object) {
        return copyToRealmOrUpdate(object);
    }

    public final void insert(Object object) {
        o();
        store.checkWriting();
        store.add(object);
    }

    public final void insert(Collection<?> objects) {
        for (Object object : new ArrayList<>(objects)) insert(object);
    }

    /** insert(objects) */
    public final void P(Collection objects) {
        insert((Collection<?>) objects);
    }

    public final void insertOrUpdate(Object object) {
        copyToRealmOrUpdate(object);
    }

    /** Deletes every object of clazz. */
    public final void delete(Class<?> clazz) {
        o();
        store.checkWriting();
        store.clear(RealmStore.nameOf(clazz));
    }

    /** beginTransaction() */
    public final void b() {
        beginTransaction();
    }

    /** commitTransaction() */
    public final void q() {
        commitTransaction();
    }

    /** cancelTransaction() */
    public final void d() {
        cancelTransaction();
    }

    /** isInTransaction() */
    public final boolean E() {
        return isInTransaction();
    }

    /** Checks, before a write starts, that the instance is still open. */
    public final void k() {
        o();
    }

    /** Runs transaction inside a write; any exception cancels the write and is rethrown. */
    public final void executeTransaction(Realm.Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        o();
        beginTransaction();
        try {
            transaction.execute((Realm) this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    /** executeTransaction(transaction) */
    public final void L(P_2 transaction) {
        executeTransaction(transaction);
    }
}
