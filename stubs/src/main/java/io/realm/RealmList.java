// Stand-in for Realm (its AAR needs native code): the members the app calls.
package io.realm;

public class RealmList<E> extends k0_2<E> {
}
