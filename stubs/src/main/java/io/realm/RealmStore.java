// Stand-in for Realm (its AAR needs native code): the data behind every realm file path.
package io.realm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The rows of one realm file, held in memory: each class name maps to its objects. Every Realm
 * instance opened on the same path shares one store. A realm in the app's files folder is read
 * from its file when first opened in a process and written to it at each commit.
 */
public final class RealmStore {
    static final Map<String, RealmStore> STORES = new HashMap<>();

    public final String path;
    /** The file that keeps the store across restarts; null for a realm kept in memory only. */
    private final File file;
    /** Schema version; -1 until a configuration or OsObjectStore sets it. */
    public long schemaVersion = -1;
    /** Incremented on every commit; read through VersionID. */
    public long commits;
    final LinkedHashMap<String, List<Object>> tables = new LinkedHashMap<>();
    final Map<String, Class<?>> classes = new HashMap<>();
    /** Schema details per class name: added fields, primary key, indexes. */
    final Map<String, RealmObjectSchema.Info> infos = new HashMap<>();
    /** Values of fields a migration added that the Java model lacks, per stored object. */
    private final IdentityHashMap<Object, Map<String, Object>> extras = new IdentityHashMap<>();
    final ReentrantLock writeLock = new ReentrantLock();
    /** Table contents at beginTransaction, restored by cancel. */
    private Map<String, List<Object>> undo;
    private final List<Runnable> afterCommit = new ArrayList<>();
    /** The objects' change listeners, and the field values each object had at the last commit. */
    private final IdentityHashMap<RealmObject, List<Runnable>> listeners = new IdentityHashMap<>();
    private final IdentityHashMap<RealmObject, List<Object>> seen = new IdentityHashMap<>();
    /** Open instances per thread. */
    private final Map<Thread, Integer> open = new HashMap<>();

    RealmStore(String path) {
        this.path = path;
        this.file = Realm.fileFor(path);
        if (file != null && file.isFile()) RealmFile.read(this, file);
    }

    public static synchronized RealmStore get(String path) {
        RealmStore store = STORES.get(path);
        if (store == null) {
            store = new RealmStore(path);
            STORES.put(path, store);
        }
        return store;
    }

    static synchronized boolean delete(String path) {
        File file = Realm.fileFor(path);
        boolean deleted = file != null && file.delete();
        return STORES.remove(path) != null || deleted;
    }

    /** What a new process sees: every store is read again from its file when next opened. */
    public static synchronized void dropAll() {
        STORES.clear();
    }

    static String nameOf(Class<?> c) {
        return c.getSimpleName();
    }

    synchronized List<Object> table(String name) {
        List<Object> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
            info(name);
        }
        return rows;
    }

    synchronized List<Object> table(Class<?> c) {
        classes.put(nameOf(c), c);
        return table(nameOf(c));
    }

    synchronized RealmObjectSchema.Info info(String name) {
        RealmObjectSchema.Info info = infos.get(name);
        if (info == null) {
            info = new RealmObjectSchema.Info(name);
            infos.put(name, info);
        }
        return info;
    }

    /** Drops every object of class name. */
    public synchronized void clear(String name) {
        for (Object row : rows(name)) remove(row);
    }

    synchronized List<Object> rows(String name) {
        List<Object> rows = tables.get(name);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
    }

    synchronized boolean contains(Object row) {
        List<Object> rows = tables.get(Fields.className(row));
        if (rows != null) {
            for (Object o : rows) {
                if (o == row) return true;
            }
        }
        return false;
    }

    synchronized void remove(Object row) {
        List<Object> rows = tables.get(Fields.className(row));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == row) {
                    rows.remove(i);
                    break;
                }
            }
        }
        extras.remove(row);
    }

    synchronized Map<String, Object> extras(Object row) {
        Map<String, Object> values = extras.get(row);
        if (values == null) {
            values = new LinkedHashMap<>();
            extras.put(row, values);
        }
        return values;
    }

    /** Adds row (and the model objects it links to) unless already stored; returns row. */
    synchronized Object add(Object row) {
        return add(row, new IdentityHashMap<>());
    }

    private Object add(Object row, IdentityHashMap<Object, Boolean> seen) {
        if (seen.put(row, Boolean.TRUE) != null || contains(row)) return row;
        if (row instanceof DynamicRealmObject) {
            table(Fields.className(row)).add(row);
            return row;
        }
        table(row.getClass()).add(row);
        if (row instanceof RealmObject) ((RealmObject) row).store = this;
        for (String f : Fields.links(row.getClass())) {
            Object v = Fields.get(row, f);
            if (Fields.isModel(v)) {
                add(v, seen);
            } else if (v instanceof List) {
                for (Object e : (List<?>) v) {
                    if (Fields.isModel(e)) add(e, seen);
                }
            }
        }
        return row;
    }

    /**
     * Stores model objects that stored objects link to but the store lacks yet, such as ones added
     * to a stored object's list during the write.
     */
    private void storeLinked() {
        for (List<Object> rows : new ArrayList<>(tables.values())) {
            for (Object row : new ArrayList<>(rows)) {
                if (row instanceof DynamicRealmObject) continue;
                for (String f : Fields.links(row.getClass())) {
                    Object v = Fields.get(row, f);
                    if (Fields.isModel(v)) {
                        add(v);
                    } else if (v instanceof List) {
                        for (Object e : (List<?>) v) {
                            if (Fields.isModel(e)) add(e);
                        }
                    }
                }
            }
        }
    }

    /** The stored row of row's class whose primary key equals row's, or null. */
    synchronized Object findByKey(Object row) {
        String pk = Fields.primaryKey(row.getClass());
        if (pk == null) return null;
        Object key = Fields.get(row, pk);
        for (Object o : rows(Fields.className(row))) {
            if (Fields.equal(Fields.get(o, pk), key)) return o;
        }
        return null;
    }

    /** Inserts row, or copies its fields onto the stored row with the same primary key. */
    synchronized Object addOrUpdate(Object row) {
        Object existing = findByKey(row);
        if (existing == null || existing == row) return add(row);
        for (String f : Fields.names(row.getClass())) {
            Object v = Fields.get(row, f);
            if (Fields.isModel(v)) v = addOrUpdate(v);
            Fields.set(existing, f, v);
        }
        return existing;
    }

    synchronized void clear() {
        for (List<Object> rows : tables.values()) rows.clear();
        extras.clear();
    }

    public void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        writeLock.lock();
        synchronized (this) {
            undo = new LinkedHashMap<>();
            for (Map.Entry<String, List<Object>> e : tables.entrySet()) {
                undo.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
    }

    public boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    public void commit() {
        checkWriting();
        List<Runnable> callbacks;
        synchronized (this) {
            storeLinked();
            if (file != null) RealmFile.write(this, file);
            undo = null;
            commits++;
            callbacks = new ArrayList<>(afterCommit);
            afterCommit.clear();
            for (Map.Entry<RealmObject, List<Runnable>> e : listeners.entrySet()) {
                List<Object> now = e.getKey().values();
                if (contains(e.getKey()) && !now.equals(seen.put(e.getKey(), now))) {
                    callbacks.addAll(e.getValue());
                }
            }
        }
        writeLock.unlock();
        for (Runnable r : callbacks) r.run();
    }

    /** Restores which rows each table held at begin; field edits made meanwhile stay. */
    public void cancel() {
        checkWriting();
        synchronized (this) {
            for (Map.Entry<String, List<Object>> e : tables.entrySet()) {
                List<Object> before = undo.get(e.getKey());
                e.getValue().clear();
                if (before != null) e.getValue().addAll(before);
            }
            undo = null;
        }
        writeLock.unlock();
    }

    synchronized void opened() {
        open.merge(Thread.currentThread(), 1, Integer::sum);
    }

    /** When the thread's last instance closes, its unfinished write is cancelled. */
    void closed() {
        boolean last;
        synchronized (this) {
            last = open.merge(Thread.currentThread(), -1, Integer::sum) <= 0;
            if (last) open.remove(Thread.currentThread());
        }
        if (last && inTransaction()) cancel();
    }

    void checkWriting() {
        if (!inTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    synchronized void listen(RealmObject row, Runnable listener) {
        listeners.computeIfAbsent(row, r -> new ArrayList<>()).add(listener);
        seen.putIfAbsent(row, row.values());
    }

    /** Runs callback after the next commit, or now when no write transaction is open. */
    public void afterCommit(Runnable callback) {
        synchronized (this) {
            if (writeLock.isLocked()) {
                afterCommit.add(callback);
                return;
            }
        }
        callback.run();
    }
}
