// Stand-in for Realm (its AAR needs native code): the shared base of Realm and DynamicRealm.
package io.realm;

import java.io.Closeable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.realm.internal.OsSharedRealm;

/** One open instance on a store. Opening applies the configuration's schema version. */
public abstract class e_2 implements Closeable {
    /** Runs asynchronous realm work (opening, async transactions). */
    public static final ThreadPoolExecutor v = executor();
    /** Runs background writes that the app queues. */
    public static final ThreadPoolExecutor w = executor();

    final RealmConfiguration config;
    final RealmStore store;
    public final OsSharedRealm s;
    final RealmSchema schema;
    private boolean closed;

    e_2(RealmConfiguration config, boolean migrate) {
        if (config == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        this.config = config;
        this.store = RealmStore.get(config.c);
        this.s = new OsSharedRealm(store);
        this.schema = new RealmSchema(this);
        store.opened();
        if (migrate) {
            try {
                upgrade();
            } catch (RuntimeException e) {
                store.closed();
                throw e;
            }
        }
    }

    private static ThreadPoolExecutor executor() {
        ThreadPoolExecutor e = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "realm-background");
            t.setDaemon(true);
            return t;
        });
        e.allowCoreThreadTimeOut(true);
        return e;
    }

    /**
     * A store first opened takes the configuration's version; an older one is migrated (or
     * emptied, when the configuration says so) up to it, inside a write.
     */
    private void upgrade() {
        if (store.schemaVersion >= config.schemaVersion) return;
        boolean own = !s.isInTransaction();
        if (own) s.beginTransaction();
        try {
            long old = store.schemaVersion;
            if (old >= 0 && old < config.schemaVersion) {
                if (config.migration != null) {
                    try (m_2 dynamic = new m_2(config, false)) {
                        config.migration.migrate(dynamic, old, config.schemaVersion);
                    }
                } else if (config.deleteIfMigrationNeeded) {
                    store.clear();
                }
            }
            if (old < config.schemaVersion) store.schemaVersion = config.schemaVersion;
            if (own) s.commitTransaction();
        } catch (RuntimeException e) {
            if (own) s.cancelTransaction();
            throw e;
        }
    }

    /** isClosed() */
    public final boolean A() {
        return closed;
    }

    public final boolean isClosed() {
        return closed;
    }

    /** Throws once the instance is closed. */
    public final void o() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    public final RealmSchema getSchema() {
        o();
        return schema;
    }

    /** getSchema() */
    public final RealmSchema z() {
        return getSchema();
    }

    public final void beginTransaction() {
        o();
        s.beginTransaction();
    }

    public final void commitTransaction() {
        o();
        s.commitTransaction();
    }

    public final void cancelTransaction() {
        o();
        s.cancelTransaction();
    }

    public final boolean isInTransaction() {
        return s.isInTransaction();
    }

    /** Clears every table of the store. */
    public final void deleteAll() {
        o();
        store.checkWriting();
        store.clear();
    }

    /**
     * Closing an instance leaves the store's data for the next one. Closing a thread's last
     * instance cancels a write it left open.
     */
    @Override
    public void close() {
        if (closed) return;
        closed = true;
        s.close();
        store.closed();
    }
}
