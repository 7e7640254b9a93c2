// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm;

/** Brings a store from oldVersion up to newVersion; runs inside a write. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
