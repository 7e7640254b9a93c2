// Stand-in for Realm (its AAR needs native code): VersionID under its shrunk name.
package io.realm.internal;

/** A store version: the number of commits made on it. */
public final class u_2 {
    /** The live version, whatever the store's current one is. */
    public static final u_2 q = new u_2(Long.MAX_VALUE);

    public final long o;

    public u_2(long version) {
        this.o = version;
    }
}
