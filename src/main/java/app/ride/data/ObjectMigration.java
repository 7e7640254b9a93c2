/*
 * Callback that receives a realm and one stored object to migrate within it.
 */
package app.ride.data;

import io.realm.Q_2;
import io.realm.s0_2;

public interface ObjectMigration {
    void migrate(Q_2 realm, s0_2 object);
}
