// Stand-in for Realm (its AAR needs native code): a RealmAny value holder under its shrunk name.
package io.realm;

public final class w_2 {
    final Object value;

    /** The type tells the native layer how to read value; Java reads it as it is. */
    public w_2(Object value, S_2 type) {
        this.value = value;
    }
}
