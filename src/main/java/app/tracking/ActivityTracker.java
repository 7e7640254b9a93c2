package app.tracking;

import android.content.Context;

import java.util.ArrayList;

import app.util2.PermissionHelper;
import app.util2.ScheduledTimer;
import io.realm.mongodb.sync.j_2;

/**
 * Follows the rides saved on the device that the server does not have yet (tracked, the list rows
 * the upload pass makes): while tracking, every 30 s the listeners (the activity lists) are told
 * to reload, one update at a time.
 */
public final class ActivityTracker {
    private static ActivityTracker instance;
    public ScheduledTimer timer;
    public final ArrayList listeners = new ArrayList();
    public final ArrayList pending = new ArrayList();
    public final ArrayList tracked = new ArrayList();
    /** The FIT exports of the current upload pass, each a uploads.PendingUpload. */
    public final ArrayList pendingUploads = new ArrayList();

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /** A copy of the tracked list items, for merging into the shown list. */
    public static ArrayList getTrackedItems() {
        ActivityTracker tracker = getInstance();
        synchronized (tracker.tracked) {
            return new ArrayList(tracker.tracked);
        }
    }

    /** Starts the 30 s updates; a previous timer is left to the caller to cancel. */
    public final void startTracking(Context context) {
        this.timer = ScheduledTimer.startRepeating(this::tick, 30000L);
    }

    /**
     * After a ride: the upload pass (exports the finished rides and uploads them, waiting on each
     * export, so on its own thread) and the 30 s updates.
     */
    public final void schedule(Context service) {
        if (service != null) {
            new Thread(new j_2(this, 1, service)).start();
        }
        startTracking(service);
    }

    private void tick() {
        synchronized (this.pending) {
            if (!this.pending.isEmpty() || this.tracked.isEmpty()) {
                return;
            }
            TrackerUpdate update = new TrackerUpdate(this, this.tracked.size());
            this.pending.add(update);
            PermissionHelper.runOnMainThread(update);
        }
    }
}
