// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm;

/**
 * Base of stored model classes. An object is managed while it sits in a store; its fields hold the
 * data, so reads and writes go straight to them.
 */
public abstract class RealmObject implements e0_2 {
    /** The store this object was added to, or null while unmanaged. */
    RealmStore store;

    public void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.checkWriting();
        store.remove(this);
    }

    public final boolean isManaged() {
        return store != null;
    }

    /** Unmanaged objects are always valid; managed ones until deleted from their store. */
    public final boolean isValid() {
        return store == null || store.contains(this);
    }

    /**
     * After each commit that changed one of this stored object's fields, listener gets the object
     * on the looper of the thread that added it.
     */
    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        if (store == null) {
            throw new IllegalArgumentException("Only managed objects can have change listeners.");
        }
        android.os.Handler handler = new android.os.Handler(android.os.Looper.myLooper());
        store.listen(this, () -> handler.post(() -> listener.onChange((E) this)));
    }

    java.util.List<Object> values() {
        java.util.List<Object> values = new java.util.ArrayList<>();
        for (String name : Fields.names(getClass())) {
            values.add(Fields.get(this, name));
        }
        return values;
    }
}
