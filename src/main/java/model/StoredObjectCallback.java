package model;

import io.realm.Q_2;
import io.realm.s0_2;

/**
 * Acts on an object read from an open database.
 */
public interface StoredObjectCallback extends app.ride.data.RealmMigration {

    @Override
    void migrate(Q_2 realm, s0_2 object);
}
