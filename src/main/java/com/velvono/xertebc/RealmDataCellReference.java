package com.velvono.xertebc;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

/**
 * Which measurement a data cell (identified by its layout uuid) was set to show, kept in the
 * default Realm so the choice survives restarts.
 */
public class RealmDataCellReference extends RealmObject {
    public String uuid;
    public String reference;

    /** The stored reference of the cell, or fallback when none is stored. */
    public static String get(String uuid, String fallback) {
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmQuery<RealmDataCellReference> query = realm.where(RealmDataCellReference.class);
            query.equalTo("uuid", uuid);
            RealmDataCellReference stored = query.findFirst();
            return stored != null && stored.reference != null ? stored.reference : fallback;
        } finally {
            realm.close();
        }
    }

    public static void set(String uuid, String reference) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            RealmQuery<RealmDataCellReference> query = realm.where(RealmDataCellReference.class);
            query.equalTo("uuid", uuid);
            RealmDataCellReference stored = query.findFirst();
            if (stored == null) {
                stored = realm.createObject(RealmDataCellReference.class);
                stored.uuid = uuid;
            }
            stored.reference = reference;
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }
}
