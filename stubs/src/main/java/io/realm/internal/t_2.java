// Stand-in for Realm (its AAR needs native code): the results iterator type under its shrunk name.
package io.realm.internal;

import java.util.Iterator;

public interface t_2<E> extends Iterator<E> {
}
