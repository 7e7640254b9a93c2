// Stand-in for Realm (its AAR needs native code): the type the app passes along.
package io.realm.internal.objectstore;

/** Maps query field paths to columns; the store reads field paths as they are. */
public final class OsKeyPathMapping {
}
