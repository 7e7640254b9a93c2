// Stand-in for Realm (its AAR needs native code): the transaction callback m_2.F runs, shrunk name.
package io.realm.internal;

public interface k_2 {
    /** Called inside the write with the dynamic realm. */
    void onResult(Object realm);
}
