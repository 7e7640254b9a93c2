// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm;

public enum RealmFieldType {
    BINARY,
    INTEGER_LIST, BOOLEAN_LIST, STRING_LIST, BINARY_LIST, DATE_LIST, FLOAT_LIST, DOUBLE_LIST,
    DECIMAL128_LIST, OBJECT_ID_LIST, UUID_LIST, MIXED_LIST
}
