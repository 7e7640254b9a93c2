package com.velvono.xertebc.Model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * The record of one recorded activity in the default Realm: its tag (which names the activity's
 * own data store), name, start and end, the session type, and how far it has got on its way to
 * the server (finalized, FIT file generated, uploaded, the server's file id, processing and
 * status such as "Free" or "Duplicate"), and whether it was ridden with auto-pause.
 */
public class RealmActivity extends io.realm.s0_2 {
    public String activity_tag;
    public String name;
    public long startTime;
    public long endTime;
    public String sessionType;
    public long sessionStart;
    public boolean finalized;
    public boolean uploadedXert;
    public String generatedFile;
    public boolean autoPause;
    public String fileId;
    public boolean processing;
    public String status;

    /** Told the Realm an activity lives in, and the activity (null when there is none). */
    public interface InfoCallback {
        void onInfo(Realm realm, RealmActivity info);
    }

    public String realmGet$activity_tag() { return activity_tag; }
    public String realmGet$name() { return name; }
    public long realmGet$startTime() { return startTime; }
    public long realmGet$endTime() { return endTime; }
    public void realmSet$name(String name) { this.name = name; }
    public void realmSet$endTime(long endTime) { this.endTime = endTime; }

    public boolean finalized() { return finalized; }
    public boolean uploadedXert() { return uploadedXert; }
    /** Still being recorded. */
    public boolean inProgress() { return !finalized; }
    public void setFinalized() { finalized = true; }
    public void setUploadedXert() { uploadedXert = true; }
    public void setGenerated(File fit) { generatedFile = fit.getAbsolutePath(); }
    public String getSessionType() { return sessionType; }

    /** Milliseconds since the current session started, up to the end once there is one. */
    public long getSessionDuration(long now) {
        long start = sessionStart > 0 ? sessionStart : startTime;
        long end = endTime > 0 ? endTime : now;
        return Math.max(0, end - start);
    }

    public static RealmActivity getMostRecent(Realm realm) {
        RealmQuery<RealmActivity> query = realm.where(RealmActivity.class);
        query.sort("startTime", Sort.DESCENDING);
        return query.findFirst();
    }

    public static void getMostRecent(InfoCallback callback) {
        Realm realm = Realm.getDefaultInstance();
        try {
            callback.onInfo(realm, getMostRecent(realm));
        } finally {
            realm.close();
        }
    }

    /** Stores a new, unfinished activity. */
    public static Item create(String tag, String name, long startTime) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmActivity activity = realm.createObject(RealmActivity.class);
        activity.activity_tag = tag;
        activity.name = name;
        activity.startTime = startTime;
        realm.commitTransaction();
        Item item = new Item(activity);
        realm.close();
        return item;
    }

    /** Every activity not yet uploaded, oldest first. */
    public static List<Item> getAllUnSaved() {
        List<Item> items = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<RealmActivity> query = realm.where(RealmActivity.class);
        query.equalTo("uploadedXert", false);
        query.sort("startTime", Sort.ASCENDING);
        RealmResults<RealmActivity> results = query.findAll();
        for (RealmActivity a : results) {
            items.add(new Item(a));
        }
        realm.close();
        return items;
    }

    /**
     * A handle on an activity by tag that outlives any one Realm instance; getInfo looks the
     * record up again.
     */
    public static class Item {
        public final String tag;
        public final long timestamp;

        public Item(RealmActivity activity) {
            this.tag = activity.activity_tag;
            this.timestamp = activity.startTime;
        }

        /** A detached copy of the record, or null once it is gone. */
        public RealmActivity getInfo() {
            Realm realm = Realm.getDefaultInstance();
            try {
                RealmActivity managed = find(realm);
                return managed != null ? realm.copyFromRealm(managed) : null;
            } finally {
                realm.close();
            }
        }

        /** Runs the callback with the managed record while its Realm is open; not at all when gone. */
        public void getInfo(InfoCallback callback) {
            Realm realm = Realm.getDefaultInstance();
            try {
                RealmActivity managed = find(realm);
                if (managed != null) callback.onInfo(realm, managed);
            } finally {
                realm.close();
            }
        }

        public RealmActivity find(Realm realm) {
            RealmQuery<RealmActivity> query = realm.where(RealmActivity.class);
            query.equalTo("activity_tag", tag);
            return query.findFirst();
        }

        /** Starts a session of the given type at startTime. */
        public void session(String sessionTag, long startTime) {
            getInfo((realm, info) -> {
                realm.beginTransaction();
                info.sessionType = sessionTag;
                info.sessionStart = startTime;
                realm.commitTransaction();
            });
        }
    }
}
