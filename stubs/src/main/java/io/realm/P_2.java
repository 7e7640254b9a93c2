// Stand-in for Realm (its AAR needs native code): Realm.Transaction under its shrunk name.
package io.realm;

public interface P_2 extends Realm.Transaction {
    void h(Q_2 realm);

    @Override
    default void execute(Realm realm) {
        h(realm);
    }
}
