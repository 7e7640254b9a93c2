package app.ride.data;

import io.realm.Q_2;
import io.realm.s0_2;

/**
 * An action on an object read from an open database (null when none matched). The database is
 * closed after the call, so the object must not be kept. Implementers override one of the three
 * names; the others forward to it.
 */
public interface RealmMigration {
    default void migrate(Q_2 realm, s0_2 object) {
        q(realm, object);
    }

    default void q(Q_2 realm, s0_2 object) {
        onRealmResult(realm, object);
    }

    default void onRealmResult(Q_2 realm, s0_2 object) {
        throw new AbstractMethodError("RealmMigration implementers override migrate, q or onRealmResult");
    }
}
