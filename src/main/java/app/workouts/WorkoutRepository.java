package app.workouts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;

import app.data.ListListener;
import app.home.ui.ItemComparator;
import app.ride.RideHolder;
import app.trainer.WorkoutPlan;
import app.workouts.model.Workout;

/**
 * The workouts the user can ride: those loaded for the account, favourites (tagged "favorite")
 * and recent ones (ridden in the last 30 days) first.
 */
public final class WorkoutRepository {
    private static WorkoutRepository instance;
    private ArrayList<Workout> cache;

    public static synchronized WorkoutRepository getInstance() {
        if (instance == null) {
            instance = new WorkoutRepository();
        }
        return instance;
    }

    public final boolean isFavorite(Workout workout) {
        return "favorite".equalsIgnoreCase(workout.activity.tag);
    }

    public final boolean isRecent(Workout workout) {
        long started = workout.activity.startTime;
        return started > 0 && System.currentTimeMillis() - started < 30L * 24 * 3600 * 1000;
    }

    /** Gives the listener the list on the main thread; force reads the loaded workouts again. */
    public final void load(boolean force, Context context, final ListListener listener) {
        if (force || this.cache == null) {
            ArrayList<Workout> list = new ArrayList<>();
            for (WorkoutPlan activity : new ArrayList<>(RideHolder.getInstance().activities)) {
                list.add(new Workout(activity));
            }
            Collections.sort(list, new ItemComparator(0, this));
            this.cache = list;
        }
        final ArrayList<Workout> result = new ArrayList<>(this.cache);
        new Handler(Looper.getMainLooper()).post(() -> listener.onListLoaded(result));
    }
}
