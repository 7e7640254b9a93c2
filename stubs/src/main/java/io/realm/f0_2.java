// Stand-in for Realm (its AAR needs native code): RealmConfiguration.Builder under its shrunk name.
package io.realm;

public class f0_2 extends RealmConfiguration.Builder {
    /** Set by callers; the store's file is neither encrypted nor compacted, so only kept. */
    public Object d;
    /** Whether writes and queries may run on the UI thread; the store allows both. */
    public boolean e;
    public boolean l;

    /** build() */
    public g0_2 a() {
        return new g0_2(this);
    }

    /** modules(module) */
    public void b(Object module) {
        this.modules = module;
    }

    /** name(fileName) */
    public void c(String fileName) {
        name(fileName);
    }

    /** schemaVersion(version) */
    public void d(long version) {
        schemaVersion(version);
    }
}
