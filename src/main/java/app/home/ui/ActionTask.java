/*
 * Performs one of many small app actions each time run is called, with the action chosen by the
 * mode given to the constructor. Some modes chain further ActionTask instances: 13 runs mode 20
 * through AsyncTask when online, 14 schedules mode 19 to cancel the radar beep after 5000 ms, and
 * 15 schedules mode 18 after 10000 ms. Modes 7 to 10 act on the session from
 * SessionHelper.findSession and do nothing when there is none. Modes 9 and 10 hold workout.lock
 * while they read and change the interval fields.
 */
package app.home.ui;

import android.os.AsyncTask;

import app.net.NetworkUtils;
import app.radar.RadarManager;
import app.radar.RadarThresholdListener;
import app.ride.SessionHelper;
import app.ride.data.SensorDataManager;
import route.tracking.AppSettings;
import app.sensors.DeviceManager;
import app.service.ComponentDispatcher;
import app.tasks3.TaskDispatcher;
import app.trainer.ModelSession;
import app.trainer.PowerModel;
import app.trainer.WorkoutController;
import app.trainer.WorkoutPlan;
import app.ui2.MultiCallback;
import app.util2.FeatureKeys;
import app.util2.MultiTask;
import app.util2.PermissionHelper;
import app.util2.RepeatingTimer;
import app.util2.ScheduledTimer;
import user.ActivityTypeEvent;

import java.util.ArrayList;

public final class ActionTask implements Runnable {
    /**
     * Selects the branch in run. Modes 3, 4, 5, 11, 12 and 21 return at once, as does 13 when
     * offline. Any value not listed, including negatives, takes the default branch, which does the
     * same as 19.
     */
    public final int mode;

    public ActionTask(int mode) {
        this.mode = mode;
    }

    private void clearState() {
    }

    /**
     * Moves the workout back one interval when the current one has run less than 5 seconds, and
     * otherwise finishes the current interval. In both cases it then flushes sensor data and
     * reports laps. It returns without change when there is no session, when workout.startTime is
     * nonzero, or when the current interval or its model is null.
     */
    private void advanceQueue() {
        SessionHelper.getInstance();
        WorkoutController workoutController = SessionHelper.findSession();
        if (workoutController == null) {
            return;
        }
        WorkoutPlan workout = workoutController.workout;
        if (workout.startTime != 0L) {
            return;
        }
        ModelSession current = workout.currentInterval;
        if (current == null || current.model == null) {
            return;
        }
        // Holding workout.lock keeps index, offset, currentInterval and nextInterval changing
        // together. The current interval is read again here instead of reusing the unlocked read
        // above.
        synchronized (workout.lock) {
            ModelSession active = workout.currentInterval;
            // The getCount result is divided by 1000 with integer division, so 4999 gives 4 and
            // steps back, while 5000 gives 5 and finishes the interval. A null interval counts as
            // 0.
            int elapsedSeconds = active != null ? active.fastStats.getCount(System.currentTimeMillis()) / 1000 : 0;
            // At index 0 the previous index is -1, so the first interval is always finished rather
            // than stepped back.
            int previousIndex;
            // Within the first seconds of a segment, step back to the previous one
            if (elapsedSeconds < 5 && (previousIndex = workout.index - 1) >= 0) {
                ModelSession earlier = (ModelSession) workout.intervals.get(previousIndex);
                // A null entry leaves every field unchanged, yet the flush and lap notice below
                // still run.
                if (earlier != null) {
                    // The earlier interval is rebuilt and restarted from now: tables and curves
                    // first, then reset, a zero pendingOffset, a committed sample, and finally the
                    // model moved to its startPosition.
                    earlier.model.buildTables();
                    earlier.model.computeCurves();
                    long now = System.currentTimeMillis();
                    earlier.reset(now);
                    earlier.pendingOffset = 0;
                    earlier.commitSample(now);
                    PowerModel powerModel = earlier.model;
                    powerModel.update(powerModel.startPosition, 0.0, 0);
                    // Example: index 3 with offset 600000 and an earlier interval lasting 120000
                    // ms becomes index 2 with offset 480000. The interval that was current becomes
                    // nextInterval.
                    --workout.index;
                    workout.offset -= earlier.model.getDurationMillis();
                    workout.nextInterval = workout.currentInterval;
                    workout.currentInterval = earlier;
                }
            } else {
                workout.finishCurrent();
            }
        }
        // These steps run after the lock is released and use whichever interval is current after
        // the step above.
        int remaining = workout.currentTime();
        SensorDataManager.getInstance().flush(remaining);
        workoutController.notifyLaps(remaining, workout.currentInterval.model.getDurationMillis());
    }

    /**
     * Only acts when workout.startTime is 0 and a previous segment exists; the check for previous is
     * made under the lock. The segment restart runs outside the lock.
     */
    private void refreshDeadline() {
        SessionHelper.getInstance();
        WorkoutController workoutController = SessionHelper.findSession();
        if (workoutController == null) {
            return;
        }
        WorkoutPlan workout = workoutController.workout;
        if (workout.startTime != 0L) {
            return;
        }
        long now = System.currentTimeMillis();
        synchronized (workout.lock) {
            // Without a next interval, nothing is committed or updated.
            if (workout.nextInterval == null) {
                return;
            }
            ModelSession current = workout.currentInterval;
            if (current != null) {
                // pendingOffset is set one past fastStats.count before the sample is committed at
                // now; for example, a count of 40 gives 41.
                current.pendingOffset = current.fastStats.count + 1;
                current.commitSample(now);
            }
        }
        if (workout.currentInterval != null) {
            // update runs only while a current interval exists. It receives the same now that was
            // used for the committed sample.
            workout.update(workoutController, now);
        }
    }

    private void flushState() {
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Modes 0 and 18 do the same thing: they hand a RadarThresholdListener for the
                // shared RadarManager to TaskDispatcher.runLater with true.
                RadarManager radarManager = RadarManager.getInstance();
                TaskDispatcher.runLater(new RadarThresholdListener(radarManager), true);
                return;
            }
            case 1: {
                DeviceManager.getInstance().scheduleRefresh();
                return;
            }
            case 2: {
                AppSettings.getInstance().replaceSettings(new ComponentDispatcher(1), null);
                return;
            }
            case 3:
            case 4:
            case 5:
                return;
            case 6: {
                // Locks on the dispatcher instance, cancels the RepeatingTimer held in extra,
                // clears the holder list and drops the static instance. extra must hold a
                // RepeatingTimer and holder an ArrayList, or the casts fail.
                synchronized (TaskDispatcher.getInstance()) {
                    ((RepeatingTimer) TaskDispatcher.sInstance.extra).cancel();
                    TaskDispatcher dispatcher = TaskDispatcher.sInstance;
                    dispatcher.extra = null;
                    ((ArrayList) dispatcher.holder).clear();
                    TaskDispatcher.sInstance = null;
                    return;
                }
            }
            case 7: {
                SessionHelper.getInstance();
                WorkoutController workoutController = SessionHelper.findSession();
                if (workoutController != null) {
                    // modeOption.value picks what is lowered by 1.0: 0 is intensity, 1 grade, 2
                    // watts and 3 resistance. Any other value changes nothing, yet updateTarget
                    // still runs.
                    switch ((int) workoutController.modeOption.value) {
                        default: {
                            break;
                        }
                        case 3: {
                            workoutController.adjustValue(workoutController.trainerResistance, -1.0);
                            break;
                        }
                        case 2: {
                            workoutController.adjustValue(workoutController.trainerWatts, -1.0);
                            break;
                        }
                        case 1: {
                            workoutController.adjustValue(workoutController.trainerGrade, -1.0);
                            break;
                        }
                        case 0: {
                            workoutController.adjustValue(workoutController.workoutIntensity, -1.0);
                        }
                    }
                    workoutController.controlSource.updateTarget();
                }
                return;
            }
            case 8: {
                SessionHelper.getInstance();
                WorkoutController workoutController = SessionHelper.findSession();
                if (workoutController != null) {
                    // Mirrors mode 7, adding 1.0 with the same mode-to-value mapping.
                    switch ((int) workoutController.modeOption.value) {
                        default: {
                            break;
                        }
                        case 3: {
                            workoutController.adjustValue(workoutController.trainerResistance, 1.0);
                            break;
                        }
                        case 2: {
                            workoutController.adjustValue(workoutController.trainerWatts, 1.0);
                            break;
                        }
                        case 1: {
                            workoutController.adjustValue(workoutController.trainerGrade, 1.0);
                            break;
                        }
                        case 0: {
                            workoutController.adjustValue(workoutController.workoutIntensity, 1.0);
                        }
                    }
                    workoutController.controlSource.updateTarget();
                }
                return;
            }
            case 9:
                this.advanceQueue();
                return;
            case 10:
                this.refreshDeadline();
                return;
            case 13: {
                // When online, mode 20 is run through AsyncTask.execute. Either way the case falls
                // through to the empty return shared with 11 and 12.
                if (NetworkUtils.isOnline()) {
                    AsyncTask.execute(new ActionTask(20));
                }
            }
            // falls through
            case 11:
            case 12:
                return;
            case 14: {
                // Starts the radar beep; 5000 ms later mode 19 cancels it and clears beepTask.
                RadarManager.getInstance().scheduleBeep();
                PermissionHelper.runDelayed(new ActionTask(19), 5000L);
                return;
            }
            case 15: {
                // After 10000 ms, mode 18 registers the radar threshold listener, the same action
                // as mode 0.
                PermissionHelper.runDelayed(new ActionTask(18), 10000L);
                return;
            }
            case 16: {
                // Four settings writes are queued in order, none with a callback: autoPause set to
                // movementBased together with a delayed AutoPauseTask, radarAutoHide true,
                // radarSound true, then MultiTask(1).
                AppSettings.getInstance().replaceSettings(new PreferenceWriter2(1, true), null);
                AppSettings.getInstance().replaceSettings(new PreferenceWriter2(2, true), null);
                AppSettings.getInstance().replaceSettings(new PreferenceWriter2(4, true), null);
                AppSettings.getInstance().replaceSettings(new MultiTask(1), null);
                return;
            }
            case 17: {
                AppSettings.getInstance().replaceSettings(new ComponentDispatcher(19), null);
                return;
            }
            case 18: {
                RadarManager radarManager = RadarManager.getInstance();
                TaskDispatcher.runLater(new RadarThresholdListener(radarManager), true);
                return;
            }
            case 19: {
                RadarManager radarManager = RadarManager.getInstance();
                // A null beepTask is left alone. Nulling the field after cancel makes a repeat of
                // this mode do nothing.
                ScheduledTimer beepTask = radarManager.beepTask;
                if (beepTask != null) {
                    beepTask.cancel();
                    radarManager.beepTask = null;
                }
                return;
            }
            case 20: {
                String[] stringArray = FeatureKeys.keys;
                // Connectivity is checked here as well as in mode 13; when offline, nothing is
                // posted.
                if (NetworkUtils.isOnline()) {
                    // A BackgroundTask posted to the main thread receives MultiCallback, an event
                    // with code 12 carrying FeatureKeys.keys, an event with code 13 and no data,
                    // and 18.
                    ActivityTypeEvent fallbackEvent = new ActivityTypeEvent(13, null);
                    MultiCallback multiCallback = MultiCallback.getInstance();
                    ActivityTypeEvent requestEvent = new ActivityTypeEvent(12, stringArray);
                    PermissionHelper.runOnMainThread(new BackgroundTask(multiCallback, requestEvent, fallbackEvent, 18));
                }
                return;
            }
            case 21:
                return;
            default: {
                RadarManager radarManager = RadarManager.getInstance();
                ScheduledTimer beepTask = radarManager.beepTask;
                if (beepTask != null) {
                    beepTask.cancel();
                    radarManager.beepTask = null;
                }
                return;
            }
        }
    }
}
