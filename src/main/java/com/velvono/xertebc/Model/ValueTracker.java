package com.velvono.xertebc.Model;

import io.realm.Realm;
import io.realm.RealmQuery;

/**
 *   Encapsulate a RealmValue object (a tracked value)
*/

public class ValueTracker {
    public String name;
    public double val;     // Used to store a "local" value, don't update until transaction

    public ValueTracker(String name) {
        this.name = name;
    }
    /**
     * Refreshes val from the stored record. Creating a missing record needs a write transaction.
     */
    public RealmValue get(Realm real) {
        RealmValue rv = getNoUpdate(real);
        val = rv.getVal();       // Load a local copy for subsequent ops;
        return rv;
    }
    public final RealmValue getNoUpdate(Realm real) {
        RealmQuery<RealmValue> query = real.where(RealmValue.class);
        query.equalTo("name", name);
        RealmValue rv = query.findFirst();
        if (rv == null) {
            rv = real.createObject(RealmValue.class);
            rv.init(name);
        }
        return rv;
    }

    public void val(double val) {
        this.val = val;
    }

    public void push(Realm real) {
        // Looks the record up again, creating it if absent, then hands it the local val.
        RealmValue rv = getNoUpdate(real);
        rv.push(val);
    }
    public double val() {
        return this.val;
    }
}
