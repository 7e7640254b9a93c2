package app.realm;

import io.realm.Q_2;

/** Handed the open database once it is ready. */
public interface ResultCallback {
    void onRealmResult(Q_2 realm);
}
