/*
 * Uploads finalized activities that are not yet uploaded from Realm to the Xert service. uploadAll
 * checks connectivity first. Offline, it arms a backoff timer that keeps retrying until a
 * connection appears. Online, it runs uploadAllInternal on a background AsyncTask, which queries
 * pending activities by start time and generates a FIT file for each, one at a time and blocking.
 * It then uploads each file and marks the successes as uploaded. The per-call listener hears of
 * each upload, while registered listeners only get the all-done call, which is posted to the main
 * thread. init must supply the service before context() returns a non-null value.
 */
package com.velvono.common.upload;

import android.content.Context;
import android.os.AsyncTask;

import com.velvono.common.feed.FeedItem;
import com.velvono.common.network.Network;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Model.RealmActivity;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.XertTimer;
import com.velvono.xertebc.web_api_interface.FitActivityHelper;
import com.velvono.xertebc.web_api_interface.OnProgressListener;
import com.velvono.xertebc.web_api_interface.XertAuthHelper;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class UploadManager {

    /**
     * Shared instance, created on the first call to instance().
     */
    public static UploadManager Instance = null;

    public static UploadManager instance() {
        if (Instance == null) {
            Instance = new UploadManager();
        }

        return Instance;
    }

    public interface UploadListener {
        void didBeginUploading(XertUpload upload, int total);
        void didFinishUploading(XertUpload upload, int remaining);
        void didFinishUploadingAllActivities(int totalUploaded);
    }

    AtomicBoolean dbActive = new AtomicBoolean(false);

    public MainService mainService;

    /**
     * Seconds to wait between connectivity checks. Each failed check moves the index one step, up
     * to the last entry, so offline retries run 2, 2, 2, 4 seconds and so on, ending at every 60
     * seconds.
     */
    public static final long[] NetworkCheckBackoffOptions = new long[]{2, 2, 2, 4, 4, 4, 4, 8, 8, 16, 16, 30, 60 };
    public XertTimer networkCheckTimer;
    /**
     * Reset to 0 whenever uploadAll finds a connection.
     */
    public int networkBackOffCheckIndex = 0;

    /**
     * Uploads of the current pass, guarded by synchronizing on the list. The list is rebuilt at
     * the start of each pass and shrinks as uploads succeed or fail.
     */
    public ArrayList<XertUpload> uploadQueue = new ArrayList<>();
    public ArrayList<UploadListener> listeners = new ArrayList<>();

    public UploadManager init(MainService mainService) {
        this.mainService = mainService;

        return this;
    }

    public final Context context() {
        return mainService;
    }

    public void addListener(UploadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UploadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Builds LocalActivity items from unsaved Realm activities and skips any with no info. Status
     * becomes 1 while in progress, 2 when finalized but not uploaded to Xert, and otherwise stays
     * 0.
     */
    public ArrayList<FeedItem> localActivities() {
        ArrayList<FeedItem> activities = new ArrayList<>();
        List<RealmActivity.Item> realmActivities = RealmActivity.getAllUnSaved();
        if (realmActivities != null && realmActivities.isEmpty() != true) {
            for (RealmActivity.Item rfi : realmActivities) {
                RealmActivity item = rfi.getInfo();
                if (item == null) {
                    continue;
                }
                final LocalActivity la = new LocalActivity();
                la.activity = rfi;
                la.name = rfi.getInfo().realmGet$name();
                // The stored timestamp is read as milliseconds since the epoch.
                la.date = new Date(rfi.timestamp);

                if (item.inProgress()) {
                    la.status = 1;
                } else if (item.finalized() && !item.uploadedXert()) {
                    la.status = 2;
                }

                activities.add(la);
            }
        }

        return activities;
    }

    /**
     * Rebuilds the whole local list from Realm on every call, just to look for a status of 1.
     */
    public boolean hasInProgressActivity() {
        for(FeedItem item : localActivities()) {
            if (item instanceof LocalActivity && ((LocalActivity)item).status == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Cancels any waiting check first, so that only one timer is live. The delay comes from the
     * backoff table; for example, index 3 gives 4 * 1000 = 4000 ms.
     */
    public final void startNetworkCheckTimer() {
        stopNetworkCheckTimer();
        final long msDelay = NetworkCheckBackoffOptions[networkBackOffCheckIndex] * 1000;
        networkCheckTimer = XertTimer.simple(msDelay, () -> {
            // On reconnect, the timer stops and a full pass starts with no per-call listener.
            // Otherwise the index steps forward, capped at 12 (the table's last index), and the
            // timer rearms itself.
            if (Network.isConnected(context())) {
                stopNetworkCheckTimer();
                uploadAll(context(), null);
            } else {
                networkBackOffCheckIndex = Math.min(networkBackOffCheckIndex + 1, NetworkCheckBackoffOptions.length - 1);
                startNetworkCheckTimer();
            }
        });
    }

    public final void stopNetworkCheckTimer() {
        if (networkCheckTimer != null) {
            networkCheckTimer.cancel();
            networkCheckTimer = null;
        }
    }

    /**
     * Falls back to the running MainService when no context is given. It cancels any waiting timer
     * so a pass is tried now rather than after the backoff delay.
     */
    public void kick(Context ctx) {
        if (ctx == null) {
            MainService mainService = MainService.instance();
            if (mainService != null) {
                ctx = mainService;
            }
        }
        stopNetworkCheckTimer();
        uploadAll(ctx, null);
    }

    public void uploadAll(Context ctx, UploadListener listener) {
        // An offline call uploads nothing, and its listener is not carried over to the later pass
        // that the timer starts.
        if (!Network.isConnected(ctx)) {
            startNetworkCheckTimer();
            return;
        } else {
            networkBackOffCheckIndex = 0;
        }
        // The pass blocks while FIT files are generated, so it runs off the calling thread.
        AsyncTask.execute(() -> UploadManager.this.uploadAllInternal(ctx, listener));
    }

    public void uploadAllInternal(Context ctx, UploadListener listener) {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<RealmActivity> query = realm.where(RealmActivity.class);
        query.equalTo("finalized", true);
        query.equalTo("uploadedXert", false);
        query.sort("startTime", Sort.ASCENDING);

        // The snapshot keeps the list fixed while generateUpload writes to these same objects
        // inside transactions.
        OrderedRealmCollection<RealmActivity> toUpload = query.findAll().createSnapshot();

        // Generate a queue of all the file generations
        final ArrayList<XertUpload> pending = new ArrayList<>();
        // An activity whose FIT file can't be produced yields null and is left out of this pass.
        for(RealmActivity realmActivity : toUpload) {
            final XertUpload u = generateUpload(ctx, realm, realmActivity);
            if (u != null) {
                pending.add(u);
            }
        }
        synchronized (uploadQueue) {
            uploadQueue.clear();
            uploadQueue.addAll(pending);
        }

        // The Realm is closed before any upload starts. From here on, only the strings and file
        // held in each XertUpload are used.
        realm.close();

        // Now upload the activities to Xert.
        final int queueSize = pending.size();
        // Iterates over a copy, because completion callbacks remove entries from pending and may
        // do so while this loop is still running.
        for(XertUpload upload : new ArrayList<>(pending)) {
            if (listener != null) {
                listener.didBeginUploading(upload, queueSize);
            }
            // Shared by the success and failure paths. It drops the upload from both lists. The
            // call that empties pending sends didFinishUploadingAllActivities with the original
            // count, even when some uploads failed. With nothing queued, no such call is ever
            // made.
            Runnable removeUpload_TestQueueSizeRunner = () -> {
                synchronized (uploadQueue) {
                    uploadQueue.remove(upload);
                }
                final boolean allDone;
                synchronized (pending) {
                    // remove returns false for an upload already removed, so a repeated callback
                    // can't report completion a second time.
                    allDone = pending.remove(upload) && pending.isEmpty();
                }
                if (allDone) {
                    MainThread.run(() -> {
                        if (listener != null) {
                            listener.didFinishUploadingAllActivities(queueSize);
                        }
                        for (UploadListener l : listeners) {
                            l.didFinishUploadingAllActivities(queueSize);
                        }
                    });
                }
            };
            uploadToXert(ctx, upload,
                    () -> {
                        // Marking runs on its own background task, so Realm may not yet show the
                        // activity as uploaded when the listener below is called.
                        markActivityAsUploadedToXert(upload.activityTag());
                        if (listener != null) {
                            final int remaining;
                            synchronized (pending) {
                                // The upload is still in pending at this point, which is why one
                                // is subtracted; with 3 pending, this reports 2 remaining.
                                remaining = pending.size() - 1;
                            }
                            listener.didFinishUploading(upload, remaining);
                        }
                        removeUpload_TestQueueSizeRunner.run();
            },
                    () -> {
                        removeUpload_TestQueueSizeRunner.run();
            });
        }
    }

    /**
     * On a background thread, finds the first activity with this tag and sets its uploaded flag
     * inside a transaction. An unknown tag changes nothing.
     */
    public final void markActivityAsUploadedToXert(String activityTag) {
        AsyncTask.execute(() -> {
           Realm realm = Realm.getDefaultInstance();
           try {
               RealmQuery<RealmActivity> activityQuery = realm.where(RealmActivity.class);
               activityQuery.equalTo("activity_tag", activityTag);
               RealmActivity activity = activityQuery.findFirst();
               if (activity != null) {
                   RealmActivity.Item activityItem = new RealmActivity.Item(activity);
                   activityItem.getInfo((realm1, activity1) -> {
                       realm1.beginTransaction();
                       activity1.setUploadedXert();
                       realm1.commitTransaction();
                   });
               }
           } finally {
               realm.close();
           }
        });
    }

    /**
     * Blocks the calling thread until the FIT generator calls back, using fit as the monitor.
     * fitDone covers a callback that arrives before wait begins, and also covers wakeups that come
     * without it.
     */
    public final XertUpload generateUpload(Context ctx, Realm realm, RealmActivity activity) {
        final AtomicReference<File> fit = new AtomicReference<>();
        final AtomicBoolean fitDone = new AtomicBoolean(false);
        FitActivityHelper.generateValidFitFile(ctx, activity, (error, file) -> {
            synchronized (fit) {
                fit.set(file);
                fitDone.set(true);
                fit.notify();
            }
        });

        synchronized (fit) {
            try {
                // If the thread is interrupted, waiting ends early and fit may still be null, so
                // this method returns null.
                while (!fitDone.get()) {
                    fit.wait();
                }
            } catch (InterruptedException e) { e.printStackTrace(); }
        }

        File fitFile = fit.get();
        // A null or missing file gives null whether or not an error was reported. Otherwise the
        // file is recorded on the activity in a transaction on the passed Realm, which must be the
        // Realm that owns activity.
        if (fitFile != null && fitFile.exists()) {
            realm.beginTransaction();
            activity.setGenerated(fitFile);
            realm.commitTransaction();

            XertUpload upload = new XertUpload(activity,activity.realmGet$name(), fitFile);

            return upload;
        }

        return null;
    }

    /**
     * onFail runs failed and onComplete runs uploaded, and each is skipped when null.
     */
    public final void uploadToXert(Context ctx, XertUpload upload, Runnable uploaded, Runnable failed) {
        XertAuthHelper xertAuthHelper = new XertAuthHelper();
        xertAuthHelper.uploadFit(upload.activityName(), upload.file(),
                ctx,
                new OnProgressListener(100) {
                    @Override public void onFail() {
                        if (failed != null) {
                            failed.run();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (uploaded != null) {
                            uploaded.run();
                        }
                    }
                });
    }
}
