/*
 * Keeps app log entries in a local Realm file and uploads them now and then. The singleton's
 * constructor builds the Realm configuration and starts a timer that calls uploadLogs at once and
 * then every 300 seconds. init must supply the Application before any upload can happen, because
 * connectivity is checked through it. Each upload drains the stored entries into a JSON array and
 * posts them through XertAuthHelper. If the post fails, the entries are written back so the next
 * run retries them.
 */
package com.velvono.xertebc.Utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvono.xertebc.Model.RealmLogEntry;
import com.velvono.xertebc.web_api_interface.XertAuthHelper;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Database {

    /**
     * For uploadLogs: noNetwork when offline, success when nothing was stored or the post
     * succeeded, failed when the post failed.
     */
    public static interface UploadLogsListener {
        void success();
        void failed(String error_message);
        void noNetwork();
    }

    public static Database Instance;

    /**
     * Created lazily under the class lock; the first call also starts the upload timer.
     */
    public static final synchronized Database instance() {
        if(Instance == null) { Instance = new Database(); }
        return Instance;
    }

    public final RealmConfiguration realmConfig;

    public Database() {
        RealmConfiguration.Builder b = new RealmConfiguration.Builder();
        b.schemaVersion(204);
        b.name("logs.realm");
        // A schema change wipes the stored logs rather than migrating them.
        b.deleteRealmIfMigrationNeeded();

        realmConfig = b.build();

        uploadTimer = new Timer();
        uploadTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Database.uploadLogs();
            }
        },0, 300 * 1000);
    }

    public static void init(Application app) {
        instance().app = app;
        // Uploads at once instead of waiting up to 300 seconds for the next timer tick.
        Database.uploadLogs();
    }

    public static void log(String category, String message) {
        instance().logToRealm(category,message);
    }

    public static JSONArray getLogsAsJSON() {
        Database db = instance();
        JSONArray arry = new JSONArray();
        Realm r = Realm.getInstance(db.realmConfig);
        // The read and the delete share one write transaction, so no entry can be added between
        // them and then lost by the delete.
        r.beginTransaction();
        final RealmQuery query = r.where(RealmLogEntry.class);
        query.sort("timestamp", Sort.ASCENDING);
        for(RealmLogEntry entry: (RealmResults<RealmLogEntry>)query.findAll()) {
            try {
                arry.put(entry.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Empties the store, so the returned array is the only copy of these entries.
        r.delete(RealmLogEntry.class);
        r.commitTransaction();
        r.close();
        return arry;
    }

    public static void clearAll() {
        Database db = instance();
        Realm r = Realm.getInstance(db.realmConfig);
        r.beginTransaction();
        r.delete(RealmLogEntry.class);
        r.commitTransaction();
        r.close();
    }

    public Application app;


    public final void logToRealm(String category, String message) {
        logToRealm(category,message,new JSONObject());
    }

    public final void logToRealm(String category, String message, JSONObject json) {
        Realm r = Realm.getInstance(realmConfig);
        r.beginTransaction();

        RealmLogEntry entry = r.createObject(RealmLogEntry.class);
        // The entry is stamped with the time it is written.
        entry.set(new Date(),category,message,json);

        r.commitTransaction();
        r.close();
    }

    public Timer uploadTimer;

    public static boolean isNetworkConnected() {
        Database db = instance();
        // Without the Application from init the connectivity service can't be reached, so the
        // device is treated as offline and nothing is drained.
        if(db.app == null) {
            return false;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) db.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void uploadLogs() {
        uploadLogs(null);
    }

    public static void uploadLogs(UploadLogsListener listener) {
        if(isNetworkConnected()) {
            // getLogsAsJSON has already removed these entries from the store before the post is
            // attempted, so a failed post puts them back.
            JSONArray arry = getLogsAsJSON();
            // An empty store counts as success without any network request.
            if(arry.length() == 0) {
                if(listener != null) {
                    listener.success();
                }
                return;
            }
            new XertAuthHelper().postLogs(arry, new XertAuthHelper.PostLogsListener() {
                @Override
                public void success() {
                    if(listener != null) {
                        listener.success();
                    }
                }

                @Override
                public void failure(String errorMessage) {
                    // Opens a new Realm instance because the one used for draining was already
                    // closed.
                    Realm r = Realm.getInstance(instance().realmConfig);
                    r.beginTransaction();
                    for(int i = 0; i < arry.length(); i++) {
                        JSONObject o = arry.optJSONObject(i);
                        RealmLogEntry entry = r.createObject(RealmLogEntry.class);
                        // Re-created entries take their time from the "timestamp" field. A missing
                        // field gives 0, the epoch, and a missing category or message gives null.
                        entry.set(new Date(o.optLong("timestamp")), o.optString("category", null), o.optString("message", null), o.optJSONObject("data"));
                    }
                    r.commitTransaction();
                    r.close();
                    if(listener != null) {
                        listener.failed(errorMessage);
                    }
                }
            });
        } else {
            if(listener != null) {
                listener.noNetwork();
            }
        }
    }
}
