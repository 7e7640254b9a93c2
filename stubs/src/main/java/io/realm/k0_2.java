// Stand-in for Realm (its AAR needs native code): RealmList's list base under its shrunk name.
package io.realm;

import java.util.ArrayList;

/** A to-many field's elements, held as a plain list. */
public class k0_2<E> extends ArrayList<E> {
}
