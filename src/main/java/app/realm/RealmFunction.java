package app.realm;

import io.realm.Q_2;

/** Reads something from an open database; the database is closed after the call. */
public interface RealmFunction {
    Object onResult(Q_2 realm);
}
