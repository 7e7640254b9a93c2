// Stand-in for Realm (its AAR needs native code): an internal callback type under its shrunk name.
package io.realm.internal;

/** The app names this type only in DispatchHandler's implements list; no member is called. */
public interface l_2 {
}
