// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm;

import android.content.Context;

import java.io.File;

/** Opens realms on their stores; the instance members live in Q_2. */
public final class Realm extends Q_2 {
    private static RealmConfiguration defaultConfiguration;
    private static File directory;

    Realm(RealmConfiguration config) {
        super(config);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Records the app's files directory as the default place of realm files, and sets a default
     * configuration there until the app sets its own.
     */
    public static void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        synchronized (z) {
            directory = context.getFilesDir();
            if (defaultConfiguration == null) {
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
        }
    }

    static File directory() {
        synchronized (z) {
            return directory != null ? directory : new File(System.getProperty("java.io.tmpdir"));
        }
    }

    /**
     * The file that keeps the realm at path: one in the app's files folder (known once init ran).
     * A realm configured before init lives in memory only.
     */
    static File fileFor(String path) {
        synchronized (z) {
            return directory != null && path.startsWith(directory.getAbsolutePath() + File.separator) ? new File(path) : null;
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        synchronized (z) {
            defaultConfiguration = configuration;
        }
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (z) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    /** Drops the stored data of configuration's path, and its file; false when there was none. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration.c);
    }
}
