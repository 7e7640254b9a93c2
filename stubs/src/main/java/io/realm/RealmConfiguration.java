// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm;

import java.io.File;

/** Where a realm lives and how it opens. Built by Builder or f0_2; every instance is a g0_2. */
public class RealmConfiguration {
    /** Directory, file name and full path; the path keys the store and names its file. */
    public final File a;
    public final String b;
    public final String c;
    final long schemaVersion;
    final RealmMigration migration;
    final boolean deleteIfMigrationNeeded;

    RealmConfiguration(Builder builder) {
        this.a = builder.directory != null ? builder.directory : Realm.directory();
        this.b = builder.fileName;
        this.c = new File(this.a, this.b).getAbsolutePath();
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.deleteIfMigrationNeeded = builder.deleteIfMigrationNeeded;
    }

    public static class Builder {
        File directory;
        String fileName = "default.realm";
        long schemaVersion;
        RealmMigration migration;
        boolean deleteIfMigrationNeeded;
        /** Modules name the stored classes; the store takes any model class. */
        Object modules;

        public Builder name(String fileName) {
            if (fileName == null || fileName.isEmpty()) throw new IllegalArgumentException("A non-empty filename must be provided");
            this.fileName = fileName;
            return this;
        }

        public Builder schemaVersion(long version) {
            if (version < 0) throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + version);
            this.schemaVersion = version;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new g0_2(this);
        }
    }
}
