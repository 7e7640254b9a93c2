package app.ride.data;

import io.realm.Q_2;
import io.realm.s0_2;

/** Handed an object loaded from the database (null when absent), with the database it came from. */
public interface RealmLoadCallback {
    void onLoaded(Q_2 realm, s0_2 item);
}
