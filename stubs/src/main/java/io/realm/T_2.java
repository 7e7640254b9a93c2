// Stand-in for Realm (its AAR needs native code): RealmAny under its shrunk name.
package io.realm;

/** A query argument of any supported type. */
public final class T_2 {
    final w_2 a;

    public T_2(w_2 value) {
        this.a = value;
    }
}
