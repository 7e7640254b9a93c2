// Stand-in for Realm (its AAR needs native code): RealmObject under its shrunk name.
package io.realm;

public abstract class s0_2 extends RealmObject {
    /** deleteFromRealm(). */
    public final void m() {
        deleteFromRealm();
    }
}
