// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm.internal;

/** Implemented by the library's generated proxy classes; the stand-in store makes none. */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
