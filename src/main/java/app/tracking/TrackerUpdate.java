/*
 * Queued by ActivityTracker.tick, it first removes itself from the tracker's pending list so a
 * later tick can queue the next update, then asks each DashboardFragment listener to reload.
 */
package app.tracking;

import java.util.ArrayList;

import app.activities.list.DashboardFragment;

/** Tells the tracker's listeners that count activities are still tracked; lists reload. */
public final class TrackerUpdate implements Runnable {
    public final ActivityTracker tracker;
    public final int count;

    public TrackerUpdate(ActivityTracker tracker, int count) {
        this.tracker = tracker;
        this.count = count;
    }

    @Override
    public void run() {
        synchronized (this.tracker.pending) {
            this.tracker.pending.remove(this);
        }
        // Looping over a copy keeps changes made to listeners during a reload out of this loop.
        for (Object listener : new ArrayList(this.tracker.listeners)) {
            if (listener instanceof DashboardFragment) {
                ((DashboardFragment) listener).loadData(false);
            }
        }
    }
}
