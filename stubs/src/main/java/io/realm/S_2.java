// Stand-in for Realm (its AAR needs native code): RealmAny.Type under its shrunk name.
package io.realm;

public enum S_2 {
    INTEGER
}
