package com.velvono.common.store;

import io.realm.RealmMigration;

/**
 * Provides the RealmMigration used when initializing Realm.
 */
public interface XertRealmMigrationProvider {
    /**
     * initWithMigrationProvider calls this directly, so the provider passed there must be
     * non-null.
     */
    RealmMigration realmMigration();
}
