// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm;

import io.realm.internal.Table;
import io.realm.internal.objectstore.OsKeyPathMapping;

/** The classes of a store, seen through one realm instance. */
public class RealmSchema {
    /** Field-path mapping handed to raw query conditions. */
    public final OsKeyPathMapping e = new OsKeyPathMapping();
    final e_2 realm;

    RealmSchema(e_2 realm) {
        this.realm = realm;
    }

    /** The schema of className, or null when the store does not know that class. */
    public RealmObjectSchema get(String className) {
        synchronized (realm.store) {
            RealmObjectSchema.Info info = realm.store.infos.get(className);
            return info == null ? null : new RealmObjectSchema(realm, info);
        }
    }

    public RealmObjectSchema create(String className) {
        synchronized (realm.store) {
            if (realm.store.infos.containsKey(className)) {
                throw new IllegalArgumentException("Class already exists: " + className);
            }
            realm.store.table(className);
            return get(className);
        }
    }

    /** Drops className with all its objects. */
    public void remove(String className) {
        synchronized (realm.store) {
            realm.store.clear(className);
            realm.store.tables.remove(className);
            realm.store.infos.remove(className);
            realm.store.classes.remove(className);
        }
    }

    /** The table of a model class. */
    public Table g(Class clazz) {
        RealmStore store = realm.store;
        String name = RealmStore.nameOf(clazz);
        return new Table(() -> {
            store.checkWriting();
            store.clear(name);
        });
    }
}
