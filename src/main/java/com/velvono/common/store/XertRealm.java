/*
 * Singleton that configures the app's default Realm. initWithMigrationProvider keeps the provider,
 * then initialises Realm with the provider's migration and schema version 204 and sets that as the
 * default configuration. realmMigration returns the provider's migration, or a migration that does
 * nothing when no provider has been set yet.
 */
package com.velvono.common.store;

import android.content.Context;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

//-- The sole function of this class is to setup the Realm library - specifically the migration stuff

public class XertRealm {

    public static XertRealm Instance;
    public static XertRealm instance() {
        if (Instance == null)
            Instance = new XertRealm();
        return Instance;
    }

    public XertRealmMigrationProvider migrationProvider;

    /**
     * Needs a non-null provider, and has to run before any code opens the default Realm, which
     * uses the configuration set here.
     */
    public void initWithMigrationProvider(Context c, XertRealmMigrationProvider migrationProvider) {
        this.migrationProvider = migrationProvider;
        Realm.init(c);
        RealmConfiguration.Builder realmBuilder = new RealmConfiguration.Builder();
        realmBuilder.migration(migrationProvider.realmMigration());
        realmBuilder.schemaVersion(204);
        Realm.setDefaultConfiguration(realmBuilder.build());
    }

    public RealmMigration realmMigration() {
        if (migrationProvider == null) {
            return new RealmMigration() {
                @Override
                public void migrate(DynamicRealm dynamicRealm, long l, long l1) {
                    //do nothing
                }
            };
        } else
            return migrationProvider.realmMigration();
    }
}
