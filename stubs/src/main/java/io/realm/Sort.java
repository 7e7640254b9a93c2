// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
