// Stand-in for Realm (its AAR needs native code): an object's proxy state under its shrunk name.
package io.realm;

import io.realm.internal.C_2;

public final class M_2 {
    /** The realm the object belongs to. */
    public final e_2 g;
    /** The object's row. */
    public final C_2 e;

    M_2(e_2 realm, C_2 row) {
        this.g = realm;
        this.e = row;
    }
}
