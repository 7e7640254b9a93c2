// Stand-in for Realm (its AAR needs native code): the members the app's migrations call.
package io.realm;

/** A realm addressed by class names, as migrations see it. Every instance is an m_2. */
public class DynamicRealm extends e_2 {
    DynamicRealm(RealmConfiguration config, boolean migrate) {
        super(config, migrate);
    }

    public final RealmQuery<DynamicRealmObject> where(String className) {
        o();
        return new RealmQuery<>(this, className);
    }

    /** A new object of className; a class with a Java model gets an instance of it. */
    public final DynamicRealmObject createObject(String className) {
        o();
        store.checkWriting();
        DynamicRealmObject object = DynamicRealmObject.create(this, className);
        store.add(object.row());
        return object;
    }

    public final DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        o();
        store.checkWriting();
        String pk = store.info(className).primaryKey(store.classes.get(className));
        if (pk == null) throw new IllegalArgumentException("'" + className + "' has no primary key defined");
        for (Object row : store.rows(className)) {
            if (Fields.equal(Fields.get(row, pk), primaryKeyValue)) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
            }
        }
        DynamicRealmObject object = DynamicRealmObject.create(this, className);
        object.set(pk, primaryKeyValue);
        store.add(object.row());
        return object;
    }

    /** Deletes every object of className. */
    public final void delete(String className) {
        o();
        store.checkWriting();
        for (Object row : store.rows(className)) store.remove(row);
    }
}
