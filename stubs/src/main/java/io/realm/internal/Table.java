// Stand-in for Realm (its AAR needs native code): the table member the app calls.
package io.realm.internal;

/** One class's objects in a store. */
public final class Table {
    private final Runnable clear;

    public Table(Runnable clear) {
        this.clear = clear;
    }

    /** Deletes every object in the table. */
    public void e() {
        clear.run();
    }
}
