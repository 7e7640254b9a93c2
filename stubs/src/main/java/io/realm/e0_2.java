// Stand-in for Realm (its AAR needs native code): the marker interface of storable model classes.
package io.realm;

public interface e0_2 {
}
