// Stand-in for Realm (its AAR needs native code): the listener a managed object's changes reach.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
