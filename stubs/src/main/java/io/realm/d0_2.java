// Stand-in for Realm (its AAR needs native code): the per-path cache of open realms, shrunk name.
package io.realm;

import java.util.ArrayList;

/** One entry per realm path; the entry doubles as the lock for opening realms on that path. */
public final class d0_2 {
    /** Every cache entry made so far. */
    public static final ArrayList e = new ArrayList();

    /** The realm path of this entry. */
    public final String c;

    private d0_2(String path) {
        this.c = path;
    }

    /** The entry for path, made when absent and create is set; null otherwise. */
    public static synchronized d0_2 d(String path, boolean create) {
        for (Object o : e) {
            if (((d0_2) o).c.equals(path)) return (d0_2) o;
        }
        if (!create) return null;
        d0_2 entry = new d0_2(path);
        e.add(entry);
        return entry;
    }

    /** Opens a realm of the given kind (Realm or DynamicRealm) on config. */
    public static e_2 b(RealmConfiguration config, Class kind) {
        synchronized (d(config.c, true)) {
            if (DynamicRealm.class.isAssignableFrom(kind)) return new m_2(config, true);
            return Realm.getInstance(config);
        }
    }
}
