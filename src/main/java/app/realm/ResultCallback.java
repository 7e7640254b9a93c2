package app.realm;

import io.realm.P_2;
import io.realm.Q_2;

/** Handed the open database once it is ready: a transaction body run by the database. */
public interface ResultCallback extends P_2 {
    void onRealmResult(Q_2 realm);

    @Override
    default void h(Q_2 realm) {
        onRealmResult(realm);
    }
}
