// Stand-in for Realm (its AAR needs native code): a row's column access under its shrunk name.
package io.realm.internal;

public interface C_2 {
    /** The column number of field. */
    long c(String field);

    /** The binary value at column. */
    byte[] n(long column);

    /** Sets the integer value at column. */
    void C(long column, long value);
}
