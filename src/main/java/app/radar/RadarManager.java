/*
 * Tracks radar targets across snapshots through one shared instance. update screens each incoming
 * snapshot and hands it to processSnapshot, which advances a three-value state, notifies weakly
 * held observers on the main thread, counts passing vehicles into ride stats and rearms a
 * five-second timeout. The timeout and the beep timer run RadarTask objects that call back into
 * this manager, so state, the timer fields, seenTargets and quietUntil are shared by those
 * callbacks and by update.
 */
package app.radar;

import app.home.ui.ActionTask;
import app.home.ui.ExcludedActivity;
import app.home.DispatchRunnable;
import app.battery.ForegroundTracker;
import app.factory.ViewFinder;
import app.sensors.DeviceManager;
import app.sensors2.ConnectedDeviceCounter;
import app.sensors2.DataSource;
import app.sensors2.DeviceRecord;
import app.trainer.TrainerMetric;
import app.ui2.SessionManager;
import app.ui2.StateListener;
import app.ui3.AutoDimActivity;
import app.util.AppUtils;
import app.util2.PermissionHelper;
import app.util2.RepeatingTimer;
import app.util2.ScheduledTimer;
import io.realm.mongodb.sync.j_2;
import stats.RideStats;
import route.tracking.AppSettings;
import timing.ConnectionTimer;

import android.app.Activity;
import android.content.Context;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class RadarManager implements StateListener {
    public static RadarManager instance;

    /**
     * Holds WeakReference wrappers rather than observers, so observers can still be collected;
     * cleared entries are pruned in processSnapshot.
     */
    public ArrayList listeners;
    public RepeatingTimer beepTask;
    public int beepCounter;
    public ConnectionTimer clock;
    /**
     * Five-second timeout rearmed on each non-empty snapshot; when it fires, an empty snapshot is
     * processed and state returns to 0.
     */
    public ScheduledTimer timer;
    public int state;
    /**
     * Last counted target for each target.count id, used to avoid counting one vehicle twice;
     * cleared when state becomes 1 or 0.
     */
    public HashMap seenTargets;
    public RadarSnapshot lastSnapshot;
    public double quietUntil;

    /**
     * Builds the instance on the first call with state 0, an empty snapshot, an empty listener
     * list and target map, and zero quietUntil and beepCounter; later calls return that same
     * object.
     */
    public static RadarManager getInstance() {
        if (instance == null) {
            RadarManager manager = new RadarManager();
            manager.state = 0;
            manager.lastSnapshot = new RadarSnapshot();
            ConnectionTimer.getInstance();
            manager.listeners = new ArrayList();
            manager.seenTargets = new HashMap();
            manager.quietUntil = 0.0;
            manager.beepCounter = 0;
            manager.clock = ConnectionTimer.getInstance();
            instance = manager;
        }

        return instance;
    }

    /**
     * Compares each live referent by identity and adds a new weak reference only when none
     * matches, so a second registration of the same observer has no effect.
     */
    public void addListener(RadarObserver observer) {
        synchronized(this) {
            Iterator iterator = this.listeners.iterator();

            WeakReference reference;
            do {
                if (!iterator.hasNext()) {
                    this.listeners.add(new WeakReference(observer));
                    return;
                }

                reference = (WeakReference)iterator.next();
            } while((RadarObserver)reference.get() != observer);

        }
    }

    public void update(RadarSnapshot snapshot) {
        // Snapshots are dropped unless AppUtils.isFeatureEnabled() is false and the session state
        // is non-zero.
        if (!AppUtils.isFeatureEnabled() && SessionManager.getInstance().state != 0) {
            // With a counting radar connected, an empty snapshot is handled at once.
            if (this.state != 0 && snapshot.targets.isEmpty()) {
                DeviceRecord record = DeviceManager.findConnected(DeviceManager.getInstance().radarGroup, DataSource.RADAR);
                if (record != null && record instanceof ConnectedDeviceCounter) {
                    this.processSnapshot(snapshot);
                    if (this.timer != null) {
                        this.timer.cancel();
                        this.timer = null;
                    }

                    return;
                }
            }

            synchronized(this) {
                this.processSnapshot(snapshot);
            }
        }
    }

    /** Holds the manager's lock, as its listener list is walked and pruned here. */
    public synchronized void processSnapshot(RadarSnapshot snapshot) {
        this.lastSnapshot = snapshot;
        // state: 0 = no targets, 1 = targets just appeared, 2 = targets still present
        int current = this.state;
        if (current != 0) {
            if (current != 1) {
                if (current == 2 && snapshot.targets.isEmpty()) {
                    this.state = 0;
                }
            } else if (snapshot.targets.isEmpty()) {
                this.state = 0;
            } else {
                this.state = 2;
            }
        } else if (!snapshot.targets.isEmpty()) {
            this.state = 1;
        }

        // Example: state 1 followed by a non-empty snapshot gives 2, an empty snapshot from 1 or 2
        // gives 0, and 0 with an empty snapshot stays 0.
        int newState = this.state;
        HashMap seen = this.seenTargets;
        if (newState == 1) {
            if (this.scheduleBeep()) {
                // newState is 1 only on the move from 0, so beeping starts once per arrival, and
                // ActionTask 22 runs five seconds later only if scheduleBeep allowed it.
                ScheduledTimer.startOnce(new ActionTask(22), 5000L);
            }

            seen.clear();
        } else if (newState == 0) {
            seen.clear();
        }

        // Cleared references are removed after the loop because removing from the ArrayList during
        // iteration would throw ConcurrentModificationException.
        ArrayList stale = new ArrayList();
        ArrayList observers = this.listeners;
        Iterator iterator = observers.iterator();
        while (iterator.hasNext()) {
            WeakReference reference = (WeakReference)iterator.next();
            RadarObserver observer = (RadarObserver)reference.get();
            if (observer == null) {
                stale.add(reference);
                continue;
            }

            PermissionHelper.runOnMainThread(new j_2(observer, 27, snapshot));
        }

        for (Object reference : stale) {
            observers.remove(reference);
        }

        boolean empty = snapshot.targets.isEmpty();
        ArrayList targets = snapshot.targets;
        if (empty) {
            seen.clear();
        } else {
            RadarTarget closest;
            if (targets.isEmpty()) {
                closest = null;
            } else {
                closest = (RadarTarget)snapshot.sortedTargets().get(0);
            }

            // The whole counting pass is skipped when the first sorted target's near to far ratio
            // exceeds 1.5, or while the snapshot's createdAt is inside the quiet window; near 12
            // and far 6 gives 2.0 and skips it.
            if (!(closest.near.value / closest.far.value > 1.5) && !(snapshot.createdAt < this.quietUntil)) {
                for (Object item : snapshot.sortedTargets()) {
                    RadarTarget target = (RadarTarget)item;
                    TrainerMetric near = target.near;
                    double nearValue = near.value;
                    TrainerMetric far = target.far;
                    double farValue = far.value;
                    // Only targets with a ratio below 1.5, near at most 20 and far at least 5
                    // qualify; near 10 and far 8 passes.
                    if (nearValue / farValue < 1.5 && nearValue <= 20.0 && farValue >= 5.0) {
                        RadarTarget previous = (RadarTarget)seen.get(target.count);
                        // a target close to the one already seen under this id is not counted again
                        if (previous == null || !(Math.abs(previous.far.value - far.value) <= 2.0 && Math.abs(previous.gap - near.value) <= 4.0)) {
                            // Example: stored far 8 and gap 2, new far 9 and near 5 give
                            // differences 1 and 3, within 2 and 4, so nothing is counted;
                            // otherwise the gap is set and the target replaces the stored one.
                            target.gap = near.value - far.value;
                            seen.put(target.count, target);
                            RideStats stats = RideStats.getInstance();
                            AppSettings.getInstance();
                            stats.setCarCount(((JSONObject) AppSettings.getInstance().getSettings().target).optInt("carCount", 0) + 1);
                        }

                        double now = (double)System.currentTimeMillis();
                        // Set for every qualifying target, counted or not, so the last one wins;
                        // near 10 and far 8 gives now plus 1250 plus 400 ms.
                        this.quietUntil = target.near.value / target.far.value * 1000.0 + now + 400.0;
                    }
                }
            }
        }

        // The pending timeout is cancelled either way, so at most one exists; a new one starts
        // only for a non-empty snapshot.
        if (targets.isEmpty()) {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
        } else {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }

            this.timer = ScheduledTimer.startOnce(new RadarTask(this, 1), 5000L);
        }

        Activity activity = (Activity)((WeakReference)ForegroundTracker.getInstance().currentActivity).get();
        // A collected activity yields null, which fails the AutoDimActivity check below and ends
        // the method; the dispatch only happens on entering state 1.
        if (!(activity instanceof ExcludedActivity) && this.state == 1) {
            Context context = MainService.getInstance();
            if (context == null) {
                return;
            }

            if ((XertApp)context.getApplicationContext() == null) {
                return;
            }

            if (!(activity instanceof AutoDimActivity)) {
                return;
            }

            PermissionHelper.runOnMainThread(new DispatchRunnable(24, (AutoDimActivity)activity));
        }

    }

    /**
     * Removes only the first reference whose referent is this observer and does nothing when none
     * matches; null matches a cleared reference.
     */
    public void removeListener(RadarObserver observer) {
        synchronized(this) {
            Iterator iterator = this.listeners.iterator();

            WeakReference reference;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                reference = (WeakReference)iterator.next();
            } while((RadarObserver)reference.get() != observer);

            this.listeners.remove(reference);
        }
    }

    /**
     * Returns true only when both platform checks pass and radarBeepVolume, defaulting to 80, is
     * non-zero; a running beep task is reused, and true is still returned.
     */
    public boolean scheduleBeep() {
        if (PermissionHelper.isNotHammerhead() && ViewFinder.isAudioAvailable()) {
            if (((JSONObject) AppSettings.getInstance().getSettings().target).optInt("radarBeepVolume", 80) == 0) {
                return false;
            }

            if (this.beepTask == null) {
                this.beepTask = ScheduledTimer.startRepeating(new RadarTask(this, 0), 1000L);
            }

            return true;
        }

        return false;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        if (newState == 0) {
            RideStats.getInstance().setCarCount(0);
        }

    }
}
