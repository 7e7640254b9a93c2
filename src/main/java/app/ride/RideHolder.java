package app.ride;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.home.ui.BackgroundTask;
import app.trainer.WorkoutPlan;

import com.velvono.xertebc.XertApp;

/**
 * The workouts of the signed-in athlete and which one is chosen: the loaded list (activities),
 * the selected workout, the one being ridden (currentActivity / current) and one waiting to be
 * confirmed (pending). There is one holder; each package's RideHolder is a view of it that adds
 * the members its screens use.
 */
public class RideHolder {
    public WorkoutPlan selected;
    public WorkoutPlan pending;
    public WorkoutPlan current;
    public WorkoutPlan currentActivity;
    public List<WorkoutPlan> activities = new ArrayList<>();
    public List<WorkoutPlan> results = new ArrayList<>();
    public final AtomicBoolean loading = new AtomicBoolean(false);
    public ResultCallback pendingCallback;
    public final ArrayList<Object> listeners = new ArrayList<>();
    /** The loaded workouts by key; a reload adds to it. */
    public final HashMap<String, WorkoutPlan> activitiesById = new HashMap<>();
    /** The last workout list read from the server; cleared when a ride ends. */
    public List<WorkoutPlan> cached;

    public static RideHolder getInstance() {
        return app.ride.holder.RideHolder.getInstance();
    }

    /** The loaded workout with this key (or source id), or null. */
    public final WorkoutPlan findLoaded(String id) {
        if (id == null) {
            return null;
        }
        for (WorkoutPlan activity : this.activities) {
            if (id.equals(activity.key) || id.equals(activity.sourceId)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Hands the loaded workout with this id to callback; one not loaded yet is looked up once the
     * rider's workouts are loaded from the web service (BackgroundTask kind 13, then kind 14), null
     * when it is not among them either.
     */
    public final void fetch(String id, LoadCallback callback) {
        WorkoutPlan found = findLoaded(id);
        if (found != null || id == null) {
            if (callback != null) {
                callback.onLoaded(found);
            }
            return;
        }
        new BackgroundTask(this, XertApp.getInstance(),
                (ResultCallback) loaded -> new BackgroundTask(this, id, callback, 14).run(), 13).run();
    }

    /** As fetch when there is a callback; returns the workout, or null when it is not loaded yet. */
    public final WorkoutPlan loadActivity(String id, LoadCallback callback) {
        if (callback != null) {
            fetch(id, callback);
        }
        return findLoaded(id);
    }
}
