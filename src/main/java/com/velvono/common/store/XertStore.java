/*
 * Keeps two JSON records, XertInfo and ActivityInfo, in a separate realm file. Each call opens its
 * own Realm from realmConfig and closes it before returning. Readers copy the stored json into a
 * XertJSONObject. Modifiers run under the store's lock, parse the json, let the caller edit it and
 * write the whole string back in a transaction.
 */
package com.velvono.common.store;

import com.velvono.common.util.XertJSONObject;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores persistent information used by the library in its own realm file
 */
public class XertStore {

    public static XertStore Instance;
    public static XertStore instance() {
        if (Instance == null) {
            Instance = new XertStore();
        }
        return Instance;
    }

    public XertStore() {
    }

    private List<String> listeners = new ArrayList<>();

    /**
     * Builds a new configuration on every call. It is separate from the default Realm
     * configuration, with its own file name and schema version.
     */
    public static RealmConfiguration realmConfig() {
        RealmConfiguration.Builder realmBuilder = new RealmConfiguration.Builder();
        realmBuilder.schemaVersion(200);
        realmBuilder.name("xertstore.realm");
        return realmBuilder.build();
    }

    /**
     * Return some miscellaneous info that needs to be persisted through app executions
     */

    public XertJSONObject xertInfo() {
        // If the record cannot be read or created, an object built from empty text is returned.
        Realm realm = Realm.getInstance(realmConfig());
        XertInfo info = getOrCreateXertInfo(realm);
        if (info == null) {
            realm.close();
            return new XertJSONObject("");
        } else {
            // The json is copied into a XertJSONObject before close(), because a managed Realm
            // object cannot be read once its Realm is closed.
            XertJSONObject j = new XertJSONObject(info.json);
            realm.close();
            return j;
        }
    }

    /**
     * Returns the first XertInfo, creating one holding "{}" if none exists. Any exception gives
     * null. The caller owns the Realm and must close it.
     */
    public static XertInfo getOrCreateXertInfo(Realm r) {
        try {
            XertInfo xertInfo = r.where(XertInfo.class).findFirst();
            if (xertInfo == null) {
                {
                    r.beginTransaction();
                    xertInfo = r.createObject(XertInfo.class);
                    xertInfo.json = "{}";
                    r.commitTransaction();
                }
            }

            return xertInfo;
        } catch (Exception e) {
        }
        return null;
    }

    public interface XertInfoModifier {
        void modify(XertJSONObject object);
    }

    public void modifyXertInfo(XertInfoModifier modifier) {
        // Locking on the store makes the read, modify and write steps of concurrent modifiers run
        // one after another, so two edits in a row both survive.
        synchronized (this) {
            Realm realm = Realm.getInstance(realmConfig());
            try {
                XertInfo info = XertStore.getOrCreateXertInfo(realm);
                // The finally block still closes the Realm on this early return.
                if (info == null)
                    return;
                XertJSONObject j = new XertJSONObject(info.json);
                modifier.modify(j);
                // The modifier runs before the transaction starts; only the write-back is
                // transactional.
                realm.beginTransaction();
                info.json = j.toJSONString();
                realm.commitTransaction();
            } finally {
                realm.close();
            }
        }
    }

    /**
     * Return miscellaneous info about the current activity
     */

    public interface ActivityInfoModifier {
        void modify(XertJSONObject j);
    }

    public XertJSONObject activityInfo() {
        XertJSONObject ret = null;
        Realm realm = Realm.getInstance(realmConfig());
        ActivityInfo info = realm.where(ActivityInfo.class).findFirst();
        // The first read creates the record with "{}", so later reads and modifyActivityInfo find
        // it.
        if (info == null) {
            realm.beginTransaction();
            info = realm.createObject(ActivityInfo.class);
            info.json = "{}";
            realm.commitTransaction();
        }
        ret = new XertJSONObject(info.json);
        realm.close();
        return ret;
    }

    public void modifyActivityInfo(ActivityInfoModifier modifier) {
        synchronized (this) {
            Realm realm = Realm.getInstance(realmConfig());
            try {
                // Depends on the record that activityInfo() creates when missing. Calling
                // activityInfo() first makes sure it exists.
                ActivityInfo info = realm.where(ActivityInfo.class).findFirst();
                XertJSONObject j = new XertJSONObject(info.json);
                modifier.modify(j);
                realm.beginTransaction();
                info.json = j.toJSONString();
                realm.commitTransaction();
            } finally {
                realm.close();
            }
        }
    }
}
