/*
 * Controls the ride workout through the running service. Static methods locate the current workout
 * controller via findSession, then start, pause, resume or cancel its plan. The shared instance
 * holds a selected plan for countdown text, end-of-plan checks and starting. Methods return
 * quietly when the service chain or plan is absent, and setState either starts the held plan or
 * stops a running one.
 */
package app.ride;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;

import app.power.RideSession;
import app.session.SessionHolder;
import app.trainer.Accumulator;
import app.trainer.WorkoutPlan;
import app.trainer.ModelSession;
import app.trainer.WorkoutController;
import app.ui2.Utils;

public final class SessionHelper {
    public static SessionHelper instance;
    public WorkoutPlan state;

    public SessionHelper(WorkoutPlan state) {
        this.state = state;
    }

    /**
     * Lazily creates the shared instance, with no plan, on first call.
     */
    public static SessionHelper getInstance() {
        if (instance == null) {
            instance = new SessionHelper();
        }
        return instance;
    }

    public static boolean isRunning() {
        WorkoutPlan workout;
        WorkoutController findSession = findSession();
        if (findSession == null || (workout = findSession.workout) == null) {
            return false;
        }
        return workout.currentTime() > 0;
    }

    public static void pause() {
        WorkoutController findSession = findSession();
        if (findSession == null) {
            return;
        }
        WorkoutPlan workoutPlan = findSession.workout;
        if (workoutPlan == null) {
            return;
        }
        // Only a plan that has not ended and is not active is changed: the clock is reset with
        // 0.0, the plan is marked active, and the current interval, if any, is started.
        if (workoutPlan.endTime() <= 0 && !workoutPlan.active.get()) {
            workoutPlan.clock.reset(Double.valueOf(0.0d), null);
            workoutPlan.active.set(true);
            workoutPlan.clock.reset(Double.valueOf(0.0d), null);
            ModelSession modelSession = workoutPlan.currentInterval;
            if (modelSession != null) {
                modelSession.start();
            }
        }
    }

    public static void resume() {
        WorkoutController findSession = findSession();
        if (findSession != null && !findSession.isWorkoutEmpty() && findSession.isActive()) {
            WorkoutPlan workoutPlan = findSession.workout;
            // Acts only on a non-empty, active controller whose plan has not ended and is active.
            // The interval's started flag is cleared under the interval's lock, and both stat
            // accumulators are reset to its target power before the plan is marked inactive.
            if (workoutPlan.endTime() <= 0 && workoutPlan.active.get()) {
                workoutPlan.clock.reset(Double.valueOf(1.0d), null);
                ModelSession modelSession = workoutPlan.currentInterval;
                if (modelSession != null) {
                    synchronized (modelSession) {
                        if (modelSession.started) {
                            modelSession.started = false;
                            Accumulator accumulator = modelSession.fastStats;
                            double d = modelSession.targetPower;
                            accumulator.reset(Double.valueOf(d), null);
                            modelSession.slowStats.reset(Double.valueOf(d), null);
                        }
                    }
                }
                workoutPlan.active.set(false);
            }
        }
    }

    public static void stop() {
        // Cancels only while isRunning holds, so a plan whose current time reads zero is left
        // loaded.
        if (isRunning()) {
            WorkoutController findSession = findSession();
            if (findSession != null) {
                findSession.cancelWorkout(null);
            }
        }
    }

    /**
     * Follows MainService, then its dispatcher, then the ride session. Returns null at the first
     * missing link.
     */
    public static WorkoutController findSession() {
        MainService mainService = MainService.getInstance();
        if (mainService == null) {
            return null;
        }
        app.sync2.TaskDispatcher holder = mainService.dispatcher;
        if (holder == null) {
            return null;
        }
        RideSession session = (RideSession) holder.target;
        if (session == null) {
            return null;
        }
        return session.workoutController;
    }

    public String getTimeLeftText() {
        WorkoutPlan workoutPlan = this.state;
        if (workoutPlan == null) {
            return "";
        }
        ModelSession modelSession = workoutPlan.currentInterval;
        int i = 0;
        if (modelSession != null) {
            if (modelSession != null) {
                // Remaining whole seconds are the duration in ms minus the fast accumulator's
                // count now, truncated. Example: duration 300 and count 125500 give 174500 ms, so
                // 174 seconds; with no current interval the result is 0.
                double d = modelSession.model.duration * 1000.0d;
                Accumulator accumulator = modelSession.fastStats;
                accumulator.getClass();
                i = (int) (d - accumulator.getCount(System.currentTimeMillis()));
            }
            i /= 1000;
        }
        return Utils.formatDuration(i);
    }

    public boolean isFinishing() {
        WorkoutPlan workoutPlan = this.state;
        // True at or past the last step only while the whole seconds left equal the step's whole
        // seconds, which holds at the step's start. For example, a 60000 ms step with 0 ms elapsed
        // gives 60 = 60, but with 400 ms elapsed it gives 59.
        return workoutPlan != null && (workoutPlan != null ? workoutPlan.index : 0) >= (workoutPlan != null ? workoutPlan.intervalCount : 0) - 1 && ((long) ((workoutPlan.stepDurationMs() - workoutPlan.getStepElapsedMs()) / 1000)) == workoutPlan.stepDurationMs() / 1000;
    }

    public void setState(WorkoutPlan workoutPlan, boolean z) {
        this.state = workoutPlan;
        // True starts the new plan at once. False stops a running workout only when the plan is
        // cleared; otherwise it just stores the plan.
        if (z) {
            start();
        } else if (workoutPlan == null && isRunning()) {
            stop();
        }
    }

    public void start() {
        WorkoutController findSession = findSession();
        if (findSession == null) {
            return;
        }
        WorkoutPlan workoutPlan = this.state;
        if (workoutPlan == null) {
            return;
        }
        // A loaded workout that has a last message is cancelled before the new plan is applied.
        if (!findSession.isWorkoutEmpty() && findSession.lastMessage != null) {
            findSession.cancelWorkout(null);
        }
        findSession.applyWorkout(workoutPlan);
        XertApp instance2 = XertApp.getInstance();
        if (instance2 != null) {
            // finishWorkout runs either way: through RideTask kind 0 once a new activity session
            // starts, or directly when one is already active.
            if (!instance2.isSessionActive()) {
                instance2.startActivitySession(new RideTask(findSession, 0));
            } else {
                findSession.finishWorkout();
            }
        }
    }

    public SessionHelper() {
    }
}
