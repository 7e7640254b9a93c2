// Stand-in for Realm (its AAR needs native code): RealmObjectProxy under its shrunk name.
package io.realm.internal;

public interface A_2 extends RealmObjectProxy {
    /** realm$injectObjectContext() */
    void k();

    @Override
    default void realm$injectObjectContext() {
        k();
    }
}
