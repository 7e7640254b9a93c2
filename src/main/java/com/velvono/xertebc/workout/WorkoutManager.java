/*
 * Keeps one shared cache of workouts fetched from XertServer, a path-keyed lookup table over that
 * list, the user's selected workout and the server's suggested workout. getAvailableWorkouts
 * fetches on an AsyncTask thread, stores the list, rebuilds the table and then asks the server for
 * its selected workout to set suggestedWorkout. Only after that does it clear the fetching flag
 * and deliver results on the main thread. A request made while a fetch is running is parked in
 * getWorkoutsListener and answered when that fetch finishes. setSelectedWorkout passes the choice
 * to WorkoutController, stopping a different in-progress workout first, and then tells each
 * SelectedWorkoutListener.
 */
package com.velvono.xertebc.workout;

import android.content.Context;
import android.os.AsyncTask;

import com.velvono.common.server.XertServer;
import com.velvono.common.util.Strings;
import com.velvono.common.util.XertJSONObject;
import com.velvono.common.workout.Workout;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.web_api_interface.XertAuthHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class WorkoutManager {
    /**
     * Set by instance() on its first call and reused afterwards; the public constructor can still
     * create other, unconnected instances.
     */
    public static WorkoutManager Instance;
    public List<Workout> workouts = new ArrayList<>();
    /**
     * Keyed by each workout's path; entries are added or overwritten by buildLookupTable and never
     * removed here, so paths from an earlier fetch stay findable.
     */
    public HashMap<String, Workout> lookupTable = new HashMap<>();
    public Workout selectedWorkout;
    public Workout suggestedWorkout;
    public ArrayList<SelectedWorkoutListener> selectedWorkoutListeners = new ArrayList<>();
    /**
     * Becomes true when a server fetch starts and false just before its results are posted to the
     * main thread; it turns overlapping getAvailableWorkouts calls into a parked listener.
     */
    public AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * Holds a single listener from a call made during a fetch, so a second such call replaces the
     * first and only the latest waiter is notified; it is cleared after delivery.
     */
    public WorkoutManager.GetWorkoutsListener getWorkoutsListener;

    public static interface GetWorkoutsListener {
        public void didGetWorkouts(List<Workout> workouts);
    }

    static public WorkoutManager instance() {
        if (Instance == null) {
            Instance = new WorkoutManager();
        }

        return Instance;
    }

    public static interface GetWorkoutListener {
        public void didGetWorkout(Workout workout);
    }

    public static interface LoadWorkoutListener {
        public void didLoadWorkout(Workout workout);
    }

    public static interface WorkoutDetailsListener {
        public void didGetWorkoutDetails(Workout workout);
    }

    /**
     * contains uses equals, so adding the same listener twice leaves one entry and it is notified
     * once per selection.
     */
    public void addSelectedWorkoutListener(SelectedWorkoutListener listener) {
        if (selectedWorkoutListeners.contains(listener)) {
            return;
        }

        selectedWorkoutListeners.add(listener);
    }

    public void removeSelectedWorkoutListener(SelectedWorkoutListener listener) {
        selectedWorkoutListeners.remove(listener);
    }

    public static interface SelectedWorkoutListener {
        public void didSetSelectedWorkout(Workout workout);
    }

    public final MainService mainService() {
        return MainService.instance();
    }

    public final ShiftController shiftController() {
        MainService mainService = mainService();
        if (mainService != null) {
            return mainService.getShiftController();
        }
        return null;
    }

    public final Context context() {
        return mainService();
    }

    public WorkoutManager() {
    }

    public void init(MainService mainService) {
    }



    /**
     * Yields null for null or empty JSON, or when "path" or "workout" is empty; the Workout gets
     * the current ShiftController, which is null when MainService has no instance.
     */
    public Workout loadWorkoutFromDetailsJSON(JSONObject json) {
        if (json == null || json.length() == 0) {
            return null;
        }

        XertJSONObject jsonObject = new XertJSONObject(json);
        String path = jsonObject.getString("path");
        String name = jsonObject.getString("workout");
        if (Strings.empty(path) || Strings.empty(name)) {
            return null;
        }

        Workout workout = new Workout(shiftController(), path, name, null);

        return workout;
    }

    /**
     * Answers right away from lookupTable and returns that value; when no workouts are cached it
     * also starts a fetch, whose callback calls the listener a second time with the lookup made
     * after the list arrives.
     */
    public Workout getWorkoutWithId(String id, final WorkoutManager.GetWorkoutListener listener) {
        final Runnable fetchWithId = new Runnable() {
            public void run() {
                Workout workout = lookupTable.get(id);
                if (listener != null) {
                    listener.didGetWorkout(workout);
                }
            }
        };

        if (workouts == null || workouts.size() == 0) {
            getAvailableWorkouts(mainService(), new WorkoutManager.GetWorkoutsListener() {
                @Override
                public void didGetWorkouts(List<Workout> workouts) {
                    fetchWithId.run();
                }
            });
        }

        Workout workout = lookupTable.get(id);
        if (listener != null) {
            listener.didGetWorkout(workout);
        }

        return workout;
    }

    /**
     * A null or empty list leaves the table as it was; workouts sharing a path overwrite each
     * other, the later one in list order winning.
     */
    public final void buildLookupTable() {
        if (workouts == null || workouts.size() == 0) {
            return;
        }

        for (Workout aWorkout : workouts) {
            lookupTable.put(aWorkout.path, aWorkout);
        }
    }

    public void getAvailableWorkouts(Context context, WorkoutManager.GetWorkoutsListener getWorkoutsListener) {
        // This overload always passes ignoreCache true, so it starts a fresh fetch unless one is
        // already running.
        getAvailableWorkouts(true, context, getWorkoutsListener);
    }

    public void getAvailableWorkouts(boolean ignoreCache, final Context context, final GetWorkoutsListener getWorkoutsListener) {
        // While a fetch runs, the caller is only parked; the ignoreCache argument is not looked
        // at.
        if (fetching.get() == true) {
            this.getWorkoutsListener = getWorkoutsListener;
            return;
        }

        // Cached workouts are served only when the caller allows the cache and the list is
        // non-empty, and the listener then runs synchronously on the caller's thread.
        if ((ignoreCache == false) && workouts != null && workouts.size() > 0) {
            if (getWorkoutsListener != null) {
                getWorkoutsListener.didGetWorkouts(workouts);
            }
            return;
        }

        fetching.set(true);

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                XertServer.instance().getWorkouts(context, new XertServer.GetWorkoutsListener() {

                    @Override
                    public void didGetWorkouts(final List<Workout> loadedWorkouts) {
                        // The list is replaced wholesale on the thread that the server's callback
                        // uses, before any listener is told.
                        workouts = loadedWorkouts;

                        buildLookupTable();

                        // Delivery is held back until the selected-workout request answers, so
                        // suggestedWorkout is already updated when listeners run.
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                fetching.set(false);
                                MainThread.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The caller's own listener is told first, then the parked
                                        // one, both with the same list.
                                        if (getWorkoutsListener != null) {
                                            getWorkoutsListener.didGetWorkouts(workouts);
                                        }
                                        if (WorkoutManager.this.getWorkoutsListener != null) {
                                            WorkoutManager.this.getWorkoutsListener.didGetWorkouts(workouts);
                                            WorkoutManager.this.getWorkoutsListener = null;
                                        }
                                    }
                                });
                            }
                        };

                        XertServer.instance().getSelectedWorkout(context, new XertServer.GetSelectedWorkoutListener() {
                            @Override
                            public void didGetSelectedWorkout(Workout workout) {
                                if (workout != null) {
                                    // The server's workout is matched by workoutId() against the
                                    // path-keyed table; when nothing matches, the previous
                                    // suggestion stays in place.
                                    Workout found = lookupTable.get(workout.workoutId());
                                    if (found != null) {
                                        suggestedWorkout = found;
                                    }
                                    runnable.run();
                                } else {
                                    runnable.run();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The result is null when no ShiftController exists or the details cache has no entry;
     * otherwise a new Workout is built from the given workout's path and workout fields.
     */
    public void getWorkoutDetails(Workout workout, WorkoutManager.WorkoutDetailsListener optionalWorkoutDetailsListener) {
        ShiftController shiftController = shiftController();
        if (shiftController == null) {
            optionalWorkoutDetailsListener.didGetWorkoutDetails(null);
            return;
        }

        if (XertAuthHelper.WorkoutCache.getDefault(context()).getWorkoutDetails(workout) != null) {
            optionalWorkoutDetailsListener.didGetWorkoutDetails(new Workout(shiftController, workout.path, workout.workout, null));
        } else {
            optionalWorkoutDetailsListener.didGetWorkoutDetails(null);
        }
    }


    /**
     * Unlike setSelectedWorkout, this loads with true, does no in-progress check and notifies no
     * SelectedWorkoutListener.
     */
    public void resumeWorkout(Workout workout) {
        selectedWorkout = workout;
        WorkoutController.instance().loadWorkout(workout, true);
    }

    /**
     * Passing null clears the selection and returns before WorkoutController or any listener is
     * touched.
     */
    public void setSelectedWorkout(Workout workout) {
        selectedWorkout = workout;
        if (selectedWorkout == null) {
            return;
        }

        boolean stoppedWorkout = false;
        WorkoutController workoutController = WorkoutController.instance();

        // A running workout is stopped only when it differs by equals from the new one;
        // stoppedWorkout records this and is passed on to loadWorkout.
        if (workoutController.isWorkoutInProgress()) {
            if (selectedWorkout != null) {
                Workout currentWorkout = workoutController.workoutContainer().getWorkout();
                if (currentWorkout != null && currentWorkout.equals(selectedWorkout) == false) {
                    workoutController.stop();
                    stoppedWorkout = true;
                }
            }
        }

        WorkoutController.instance().loadWorkout(selectedWorkout, stoppedWorkout);

        if (selectedWorkoutListeners != null) {
            for (SelectedWorkoutListener listener : selectedWorkoutListeners) {
                listener.didSetSelectedWorkout(workout);
            }
        }
    }

    public boolean isSelectedWorkout(Workout workout) {
        if (selectedWorkout == null) {
            return false;
        }

        if (workout == null) {
            return false;
        }

        return isSameWorkout(selectedWorkout, workout);
    }

    public boolean isSuggestedWorkout(Workout workout) {
        if (suggestedWorkout == null) {
            return false;
        }

        if (workout == null) {
            return false;
        }

        return isSameWorkout(suggestedWorkout, workout);
    }

    /**
     * Equality here is by path alone; both workouts and their paths must be non-null.
     */
    public final boolean isSameWorkout(Workout workout1, Workout workout2) {
        return (workout1.path.compareTo(workout2.path)) == 0;
    }

    public boolean hasSelectedWorkout() {
        return selectedWorkout != null;
    }

    public boolean hasSuggestedWorkout() {
        return suggestedWorkout != null;
    }


    public int workoutCount() {
        if (workouts != null) {
            return workouts.size();
        }
        return 0;
    }


    public Workout selectedWorkout() {
        return selectedWorkout;
    }

    public Workout suggestedWorkout() {
        return suggestedWorkout;
    }
}
