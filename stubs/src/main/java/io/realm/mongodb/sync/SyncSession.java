// Stand-in for Realm (its AAR needs native code): the type the app passes along.
package io.realm.mongodb.sync;

/** A realm's connection to the sync server; without a server it only exists in Sync's list. */
public class SyncSession {
}
