package app.persistence;

import app.sensors2.CachedDevice;
import app.sensors2.Workout;

import io.realm.P_2;
import io.realm.Q_2;
import io.realm.RealmQuery;

/**
 * Links the saved rows of a left/right pair to each other, as Workout.linkTo links the devices:
 * each row's parent is the other's. Rows are keyed by device key plus the session key; a side
 * with no saved row is left unlinked.
 */
public final class PairingTransaction implements P_2 {
    public final Workout other;
    public final String sessionKey;
    public final Workout device;

    public PairingTransaction(Workout other, String sessionKey, Workout device) {
        this.other = other;
        this.sessionKey = sessionKey;
        this.device = device;
    }

    @Override
    public final void h(Q_2 realm) {
        CachedDevice otherRow = find(realm, this.other);
        CachedDevice deviceRow = find(realm, this.device);
        if (otherRow != null && deviceRow != null) {
            otherRow.setParent(deviceRow);
            deviceRow.setParent(otherRow);
        }
    }

    private CachedDevice find(Q_2 realm, Workout workout) {
        RealmQuery query = realm.R(CachedDevice.class);
        query.c("key", workout.getKey() + this.sessionKey);
        return (CachedDevice) query.e();
    }
}
