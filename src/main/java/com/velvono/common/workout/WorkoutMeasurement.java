/*
 * Runs a structured workout during an activity: it holds the current Workout, registers a set of
 * display tiles with the MainService, records the latest filtered power, and on each fatigue event
 * steps the workout and rebuilds a telemetry buffer that a one-second timer posts from a
 * background task. The nested static classes model interval timing (BasicProgressTimer and the
 * TestWorkoutSet subclasses) and target-power rules (TestTargetPower subclasses), which build
 * lookup tables linking time, power and wexp. reset or init loads a workout, start registers the
 * fatigue listener and takes a first step, stop closes and replaces the workout and unregisters
 * that listener, and close unregisters both listeners and stops the timer. mWorkout is replaced by
 * stop and init, and every tile reads it at call time, so it is shared across all callbacks.
 * telemetryBuffer is shared between the fatigue listener and postTelemetry and is locked by both.
 */
package com.velvono.common.workout;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.velvono.common.user.XertUser;
import com.velvono.common.util.RateLimitedTrainerUpdater;
import com.velvono.common.util.Time;
import com.velvono.libxert.ICallback;
import com.velvono.libxert.XertMath;
import com.velvono.xertebc.Fatigue.FatigueMeasurement;
import com.velvono.xertebc.MainActivity;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Model.ActivityDataTracker;
import com.velvono.xertebc.Model.RealmWorkout;
import com.velvono.xertebc.MyApplication;
import com.velvono.xertebc.ParameterPickerStandalone;
import com.velvono.xertebc.ParameterType;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.Receiver.Parser;
import com.velvono.xertebc.Receiver.RxListener;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.UI.AlertUtils;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.XertTimer;
import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.PreSessionMetrics;
import com.velvono.xertebc.session.SessionManager;
import com.velvono.xertebc.session.XertSession;
import com.velvono.xertebc.web_api_interface.XertAuthHelper;
import com.velvono.xertebc.workout.WorkoutListener;
import com.velvono.xertebc.workout.WorkoutManager;
import com.calvifen.observer.IListener;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Timed;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every tile built in the constructor is an inner object that reads this instance's fields, such
 * as mWorkout, mode and the trainer parameters, at call time rather than copying them.
 */
public class WorkoutMeasurement {
    public static final String TAG = WorkoutMeasurement.class.getSimpleName();
    public final ShiftController mShiftController;
    /**
     * Held weakly, so get() can return null once the service is gone; postEvent, stop and the
     * status check pass that result on unchecked.
     */
    public final WeakReference<MainService> mainServiceRef;
    public XertAuthHelper server;
    /**
     * Overwritten in the constructor from the default parameters; postTelemetry sends every
     * snapshot to this channel.
     */
    public String pusherChannel = "";
    /**
     * This is the service's workoutData stream, set in the constructor; postEvent pushes this
     * whole object into it.
     */
    public final Observer<WorkoutMeasurement> observer;
    /**
     * The default branch of TestTargetPower.getTargetEvent writes 0 here before it builds its
     * power event.
     */
    public int mode_workout;
    public String workoutName;
    public double currentPower = 0;
    /**
     * -1 means no fatigue data has arrived yet; postEvent posts a WorkoutPowerEvent only once the
     * fatigue listener has stored a real MPA.
     */
    public double currentMpa = -1;
    public String activity_tag;
    /**
     * Starts as an empty Workout rather than null; isEmpty tests its set list, so "no workout"
     * means zero sets. stop swaps in a fresh empty one and init swaps in a loaded copy.
     */
    public Workout mWorkout = new Workout();
    public WorkoutSpecificMeasurement targetPowerMeasurement;
    public WorkoutSpecificMeasurement targetMpaMeasurement;
    public WorkoutSpecificMeasurement setCountMeasurement;
    public WorkoutSpecificMeasurement timeRemainingMeasurement;
    public WorkoutSpecificMeasurement timeElapsedMeasurement;
    public WorkoutSpecificMeasurement intervalMeasurement;
    public WorkoutSpecificMeasurement intensityMeasurement;
    public WorkoutTrainerModeMeasurement targetModeMeasurement;
    public WorkoutSpecificMeasurement intensityPlusMeasurement;
    public WorkoutSpecificMeasurement intensityMinusMeasurement;
    /**
     * A percentage where 100 is neutral; each point away from 100 shifts the target by one percent
     * of tp. For example, 110 with tp 250 adds 25 W in getTargetPower and getTargetEvent.
     */
    public ParameterType workoutIntensity = getWorkoutIntensityParameter();
    /**
     * The plus and minus tiles step trainerResistance in mode 1, trainerSlope in mode 2 and
     * trainerWatts in mode 3, and the intensity tile sends the matching trainer event.
     */
    public ParameterType trainerResistance = new ParameterType("Options", 0.0,
            0.0, 100.0, 1.0, "Trainer Resistance", "%", 2);
    public ParameterType trainerSlope = new ParameterType("Options", 0.0,
            -100.0, 100.0, 0.5, "Trainer Grade", "%", 2);
    public ParameterType trainerWatts = new ParameterType("Options", 0.0,
            0.0, 1000.0, 5.0, "Trainer Watts", "w", 2);
    /**
     * Both the intensity steps (updateTrainerValue) and the mode toggle go through this one
     * updater.
     */
    public RateLimitedTrainerUpdater trainerUpdater = new RateLimitedTrainerUpdater();

    // 0 auto, 1 resistance, 2 slope, 3 ERG, 4 off
    public ParameterType mode = new ParameterType("Options", 0.0, 0, 4.0, 1.0, "Trainer Mode", "",
            new String[] { "AUTO", "Resistance", "Slope", "ERG", "Off" },
            new double[] { 0, 1, 2, 3, 4},
            2);

    /**
     * The "0" pattern shows target power and target MPA as whole numbers.
     */
    public DecimalFormat integerFormat = Util.getDecimalFormat("0");

    /**
     * True from start() until stop(); the elapsed tile reads it to tell "loaded" from "running",
     * and stop sends the 50 W command only while it is true.
     */
    public final AtomicBoolean inProgress;

    /**
     * addWorkoutListener skips duplicates, so each listener gets each set-change, progress and
     * last-set callback once.
     */
    public ArrayList<WorkoutListener> workoutListeners;
    public Runnable onWorkoutChangedListener;
    public IListener<Parser.PowerDataEvent> power_listener;
    public IListener<Timed<FatigueMeasurement>> fatigueListener;
    /**
     * Set on every fatigue event, before the activity check, and also by start().
     */
    public long lastFatigueEventTime;

    /**
     * Reused across events rather than rebuilt, so a key stays until it is overwritten or removed.
     * This is why addSmartIntervalParams removes the grade and smart keys when they do not apply.
     */
    public HashMap<String, String> telemetryBuffer = new HashMap<>();

    /**
     * Wall-clock seconds, set in the constructor and again in start(). Telemetry start_time,
     * end_time and time are t0 plus seconds of workout progress.
     */
    public long t0;
    /**
     * Zero means nothing has been posted yet, so the first logged delta is 0 rather than the full
     * epoch time.
     */
    public long lastTelemetryPostTime = 0;

    public XertTimer telemetryTimer;

    /**
     * Returns a new parameter on each call, with a 100 default and a range from 50 to 150.
     */
    public static ParameterType getWorkoutIntensityParameter() {
        return new ParameterType("Options", 100.0,  50.0,
                150.0, 1.0, "Workout Intensity", "%", 2);
    }

    /**
     * Each tile registers itself with the service under its key while it is being built. The power
     * listener is built but not registered; reset() registers it. The fatigue listener is built
     * here but registered only by reset() or start(). The intensity and mode tiles are built last;
     * the plus, minus and picker callbacks that use them can run only after the constructor has
     * returned.
     */
    public WorkoutMeasurement(MainService mainService, ShiftController sc) {
        new ScheduledThreadPoolExecutor(1);
        t0 = System.currentTimeMillis()/1000;

        inProgress = new AtomicBoolean(false);
        activity_tag = null;
        mShiftController = sc;
        mainServiceRef = new WeakReference<>(mainService);
        observer = mainService.workoutData;
        server = new XertAuthHelper();
        // The channel is copied once as a string, so a later change to the parameter is not seen
        // by postTelemetry.
        pusherChannel = mShiftController.mDefaultParameters.pusherChannel.toString();

        workoutListeners = new ArrayList<>();

        // Keeps only the latest filtered power reading; getCurrentPower feeds it to postEvent.
        // stop() zeroes it.
        power_listener = new RxListener<Parser.PowerDataEvent>(mainService.filteredPowerData) {
            @Override
            public void onEvent(Parser.PowerDataEvent event) {
                currentPower = event.getData();
            }
        };

        // The timer posts telemetry every second from construction on, even before any workout
        // starts. The buffer is filled only by fatigue events.
        startTelemetryTimer();
        setUpFatigueListener(mainService);

        // Shows nothing, with a blank title and blank data, while no workout is loaded.
        targetPowerMeasurement = new WorkoutSpecificMeasurement(mainService, "TargetPower") {
            @Override
            public String getTitle() {
                return hasTargetPower() ? "Target" : "";
            }

            @Override
            public String getDisplayData() {
                if (hasTargetPower()) {
                    // getTargetPower already includes the user's offset and the intensity
                    // adjustment, and it is floored at zero.
                    return integerFormat.format(getTargetPower());
                } else {
                    return "";
                }
            }

            @Override
            public boolean format(TextView target) {
                // The color is set only when it differs from the current one, which saves a
                // redundant setTextColor on each refresh; the text is always reset.
                int color = Util.getDefaultPowerColor(mShiftController, getTargetPower());
                if (color != target.getCurrentTextColor()) {
                    target.setTextColor(color);
                }
                target.setText(getDisplayData());
                return true;
            }

            @Override
            public void onClick(View clicked) {
                // Tapping opens a picker for the power offset. Confirming switches the trainer
                // mode to 4 (Off) and refreshes both the mode tile and this tile.
                ParameterPickerStandalone.createParameterInterface(clicked.getContext(),
                        mShiftController.mDefaultParameters.mWorkoutParameters.PowerTargetOffset,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mode.setValue(4.0);
                                targetModeMeasurement.updateIfReady();
                                notifyMeasurementChanged();
                            }
                        });

            }
        };

        // Shown only while getTargetMpa is positive; hasTargetMpa is the gate for both the title
        // and the data.
        targetMpaMeasurement = new WorkoutSpecificMeasurement(mainService, "TargetMPA") {
            @Override
            public String getTitle() {
                return hasTargetMpa() ? "Target MPA" : "";
            }

            @Override
            public String getDisplayData() {
                if (hasTargetMpa()) {
                    return integerFormat.format(getTargetMpa());
                } else {
                    return "";
                }
            }

            @Override
            public boolean format(TextView target) {
                // Yellow while the workout's wexp timer is running and green otherwise; the
                // interval tile uses the same rule.
                int color = mWorkout.isWexpTimer() ?
                        Util.resolveColor(target.getContext(), R.color.flatYellow) :
                        Util.resolveColor(target.getContext(), R.color.flatGreen);
                if (color != target.getCurrentTextColor()) {
                    target.setTextColor(color);
                }
                target.setText(getDisplayData());
                return true;
            }
        };

        // Caches the last set index and count it showed, so it refreshes only when one of them
        // changes.
        setCountMeasurement = new WorkoutSpecificMeasurement(mainService, "WorkoutSet") {
            public int setIndex = 0;
            public int setCount = 0;
            public boolean recovery = false;

            @Override
            public void onClick(View clicked) {
                // Swaps this tile for the remaining-time tile by key; that tile's click swaps
                // back.
                replace("WorkoutTimeRemaining");
            };

            @Override
            public String getDisplayData() {
                // Uses a 1-based display: interval_index 2 of 5 sets shows "3/5", and a workout
                // with no sets shows "N/A".
                return setCount > 0 ?
                        (setIndex + 1) + "/" + setCount :
                        "N/A";
            }

            @Override
            public String getUnit() {
                return recovery ? "Recovery" : null;
            }

            @Override
            public void updateIfReady() {
                // Both values are read fresh from mWorkout. A new workout with a different set
                // list refreshes the tile even if the index matches.
                int newSetCount = mWorkout.set_list.size();
                if (setIndex != mWorkout.interval_index || newSetCount != setCount) {
                    setIndex = mWorkout.interval_index;
                    setCount = newSetCount;
                    super.updateIfReady();
                }
            }

            @Override
            public String getTitle() {
                return "Set";
            }
        };

        // Caches the remaining time in milliseconds and refreshes only on roughly one-second steps
        // or on large jumps.
        timeRemainingMeasurement = new WorkoutSpecificMeasurement(mainService, "WorkoutTimeRemaining") {
            public int timeRemaining = 0;

            @Override
            public void onClick(View clicked) {
                // Refreshes the set tile before swapping it in, so the tile appears with the
                // current index rather than a stale one.
                setCountMeasurement.updateIfReady();
                replace("WorkoutSet");
            };

            @Override
            public String getDisplayData() {
                // timeRemaining is in milliseconds; formatTime receives whole seconds.
                return Util.formatTime(timeRemaining/1000);
            }

            @Override
            public void updateIfReady() {
                // For example, with the cache at 60000 ms: a reading of 59020 gives deltaT 980,
                // which is within 50 of 1000, so the tile refreshes. A reading of 59500 gives 500
                // and is skipped. A reading of 57000 gives 3000, above 2000, and refreshes. A step
                // that misses the window, such as 1100, waits until the gap grows past 2000.
                int deltaT = timeRemaining - mWorkout.getProgressRemaining();
                // refresh on large jumps, or when roughly one second has passed
                if (Math.abs(deltaT) <= 2000 && Math.abs(deltaT - 1000) >= 50) {
                    return;
                }
                timeRemaining = mWorkout.getProgressRemaining();
                super.updateIfReady();
            }

            @Override
            public String getTitle() {
                return "Remaining";
            }
        };

        timeElapsedMeasurement = new WorkoutSpecificMeasurement(mainService, "WorkoutTimer") {

            public int workoutProgress = 0;

            // 0 means no sets are loaded, 1 means a workout is loaded but not started, and 2 means
            // it is running. format, getTitle and onClick all branch on this.
            public final int getState() {
                return isEmpty() ? 0 :
                        inProgress.get() ?
                                2 :
                                1;
            }

            @Override
            public String getTitle() {
                return getState() == 2 ? "Elapsed" : "";
            }

            @Override
            public String getDisplayData() {
                return Util.formatTime(getElapsedTime()/1000);
            }

            // With a workout loaded, a tap pauses and opens the pause dialog. With none, a tap
            // opens the workout selection tabs, but only when the view's context is the
            // MainActivity.
            public void onClick(View clicked) {
                if (getState() != 0) {
                    // pause() does nothing for a workout with a scheduled start time, so a group
                    // workout keeps running behind the dialog.
                    pause();
                    // The dialog's dismiss listener resumes only while this flag is true. Save,
                    // Discard and Yes clear it first, so ending the activity or workout does not
                    // also resume it; getAndSet puts it back to true after each read.
                    final AtomicBoolean resumeActivity = new AtomicBoolean(true);
                    DialogInterface.OnDismissListener onDismissListener = (dialog) -> {
                        if (resumeActivity.getAndSet(true)) {
                            resume();
                        }
                    };

                    Util.genericDialog(clicked.getContext(), "Workout Paused", onDismissListener, -1, -2,
                            new Util.GenericButton("Resume") {
                                @Override
                                public void onClick(View view) {
                                    dismiss();
                                }
                            },
                            new Util.GenericButton("End Activity") {
                                @Override
                                public void onClick(View view) {
                                    // The confirmation's own dismiss handler calls the End
                                    // Activity button's dismiss, so backing out of it does not
                                    // leave the confirmation open on top of the pause dialog.
                                    Util.genericDialog(view.getContext(), "End Activity?",
                                        (dialogInterface -> {
                                            dismiss();
                                        }), -1, -2,
                                        new Util.GenericButton("Save",
                                                Util.resolveColor(view.getContext(), android.R.color.holo_green_light)) {
                                            @Override
                                            public void onClick(View view) {
                                                resumeActivity.set(false);
                                                dismiss();
                                                // The application is requested asynchronously, so
                                                // endActivity runs in the callback after this click
                                                // handler has returned; the updateIfReady below can
                                                // run before it.
                                                MyApplication.request(view.getContext(), new ICallback<MyApplication>() {
                                                    @Override
                                                    public void onResult(Exception error, MyApplication result) {
                                                        result.endActivity();
                                                    }
                                                });
                                                updateIfReady();
                                            }
                                        },
                                        new Util.GenericButton("Discard",
                                                Util.resolveColor(view.getContext(), android.R.color.holo_red_light)) {
                                            @Override
                                            public void onClick(View view) {
                                                resumeActivity.set(false);
                                                dismiss();
                                                MyApplication.request(view.getContext(), new ICallback<MyApplication>() {
                                                    @Override
                                                    public void onResult(Exception error, MyApplication result) {
                                                        result.deleteActivity();
                                                    }
                                                });
                                                updateIfReady();
                                            }
                                        }
                                    ).show();
                                }
                            },
                            new Util.GenericButton("End Workout") {
                                @Override
                                public void onClick(View view) {
                                    Util.genericDialog(view.getContext(), "End workout?",
                                        (dialogInterface) -> {dismiss();}, -1, -2,
                                        new Util.GenericButton("No", Util.resolveColor(view.getContext(), android.R.color.holo_red_light)) {
                                            @Override
                                            public void onClick(View view) {
                                                dismiss();
                                            }
                                        },
                                        new Util.GenericButton("Yes", Util.resolveColor(view.getContext(), android.R.color.holo_green_light)) {
                                            @Override
                                            public void onClick(View view) {
                                                resumeActivity.set(false);
                                                dismiss();
                                                // stop() swaps in an empty workout, so the following
                                                // refresh shows state 0, "Select".
                                                stop();
                                                updateIfReady();
                                            }
                                        }
                                ).show();
                                }
                            }
                    ).show();
                } else if(clicked.getContext() instanceof MainActivity){
                    ((MainActivity)clicked.getContext()).showWorkoutSelectionTabs(false);
                }
            };

            @Override
            public boolean format(TextView target) {
                // Colors are held as resource ids and resolved below. State 0 shows a red
                // "Select", state 1 a yellow "Start", and a running workout shows the cached
                // whole-second progress in green.
                String data = null;
                int color = R.color.flatGreen;
                switch(getState()) {
                    case 0:
                        data = "Select";
                        color = R.color.flatRed;
                        break;
                    case 1:
                        data = "Start";
                        color = R.color.flatYellow;
                        break;
                    case 2:
                    default:
                        data = Util.formatTime(workoutProgress);
                }

                color = Util.resolveColor(target.getContext(), color);
                if (color != target.getCurrentTextColor()) {
                    target.setTextColor(color);
                }

                target.setText(data);
                return true;
            };

            @Override
            public void updateIfReady() {
                // Elapsed milliseconds are truncated to seconds, so the tile notifies at most once
                // per second of workout time.
                int progress = getElapsedTime() / 1000;
                if (progress != workoutProgress) {
                    workoutProgress = progress;
                    super.updateIfReady();
                }
            }
        };

        // Shows the current set's remaining time in seconds. A tap offers skip, restart or resume
        // for the interval.
        intervalMeasurement = new WorkoutSpecificMeasurement(mainService, "IntervalTimer") {
            public int intervalProgress;

            @Override
            public void onClick(View clicked) {
                // Skipping and restarting are refused during a scheduled group workout, so every
                // rider stays on the same interval. restart() and pause() make the same kind of
                // check on the start time.
                if (mWorkout.hasStartTime() && mWorkout.isScheduledWorkoutInProgress()) {
                    AlertUtils.okDialog(clicked.getContext(), "", clicked.getContext().getString(R.string.no_interval_skip_during_group_workout));
                    return;
                }
                Util.genericDialog(clicked.getContext(),"Interval",
                    (dialogInterface) -> {},
                    -1, -2,
                    new Util.GenericButton("Skip") {
                        @Override
                        public void onClick(View view) {
                            skip();
                            dismiss();
                        }
                    },
                    new Util.GenericButton("Restart") {
                        @Override
                        public void onClick(View view) {
                            restart();
                            dismiss();
                        }
                    },
                    new Util.GenericButton("Resume") {
                        @Override
                        public void onClick(View view) {
                            dismiss();
                        }
                    }
                ).show();

            }

            @Override
            public String getDisplayData() {
                // Negative remaining time is shown as zero rather than with a minus sign.
                return Util.formatTime(Math.max(0, intervalProgress));
            }

            @Override
            public boolean format(TextView target) {
                int color = mWorkout.isWexpTimer() ?
                        Util.resolveColor(target.getContext(), R.color.flatYellow) :
                        Util.resolveColor(target.getContext(), R.color.flatGreen);
                if (color != target.getCurrentTextColor()) {
                    target.setTextColor(color);
                }
                target.setText(getDisplayData());
                return true;
            }

            @Override
            public String getSubtitle() {
                // While the wexp timer drives the interval, the subtitle marks it as a SMART
                // interval; otherwise the default is used.
                return mWorkout.isWexpTimer() ? "SMART" : super.getSubtitle();
            }

            @Override
            public double doubleValue() {
                // should this be the progress remaining or the interval progress?
                return mWorkout.getSetProgressRemaining();
            }

            @Override
            public void updateIfReady() {
                // getSetProgressRemaining is in milliseconds, so the tile notifies once per whole
                // second; doubleValue above returns the raw milliseconds.
                int progress = mWorkout.getSetProgressRemaining()/1000;
                if (progress != intervalProgress) {
                    intervalProgress = progress;
                    super.updateIfReady();
                }
            }

            @Override
            public String getTitle() {
                return "Interval";
            }
        };

        // Each press raises, by one step, the parameter that the current trainer mode controls.
        intensityPlusMeasurement = new WorkoutSpecificMeasurement(mainService, "IntensityPlus") {
            @Override
            public boolean format(TextView textView) {
                return super.format(textView);
            }

            @Override
            public void onClick(View clicked) {
                click();
            }

            // Mode 0 moves workout intensity, 1 resistance, 2 slope and 3 watts. Mode 4 (Off)
            // matches no case, so nothing changes, but the intensity tile is still refreshed.
            @Override
            public void click() {
                switch (mode.intValue()) {
                    case 0:
                        updateTrainerValue(workoutIntensity, 1);
                        break;
                    case 1:
                        updateTrainerValue(trainerResistance, 1);
                        break;
                    case 3:
                        updateTrainerValue(trainerWatts, 1);
                        break;
                    case 2:
                        updateTrainerValue(trainerSlope, 1);
                        break;
                }
                // The refresh also pushes the current mode into the intensity tile's throttled
                // stream, which sends the new resistance, slope or watts to the trainer.
                intensityMeasurement.updateIfReady();

            }

            @Override
            public String getDisplayData() {
                return "{fa-arrow-circle-up}";
            }

            @Override
            public String getTitle() {
                return null;
            }

            @Override
            public String getTitleText() {
                return "Adjust Up";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        };


        intensityMinusMeasurement = new WorkoutSpecificMeasurement(mainService, "IntensityMinus") {

            @Override
            public void onClick(View clicked) {
                click();
            }

            // Mirrors the plus tile with a step of -1 through the same mode switch, so the two
            // stay symmetrical.
            @Override
            public void click() {
                switch (mode.intValue()) {
                    case 0:
                        updateTrainerValue(workoutIntensity, -1);
                        break;
                    case 1:
                        updateTrainerValue(trainerResistance, -1);
                        break;
                    case 3:
                        updateTrainerValue(trainerWatts, -1);
                        break;
                    case 2:
                        updateTrainerValue(trainerSlope, -1);
                        break;
                }
                intensityMeasurement.updateIfReady();
            }

            @Override
            public String getDisplayData() {
                return "{fa-arrow-circle-down}";
            }

            @Override
            public String getTitle() {
                return null;
            }

            @Override
            public String getTitleText() {
                return "Adjust Down";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        };

        // Built after the plus and minus tiles that call into them; those calls happen only on
        // clicks, after construction has finished.
        intensityMeasurement = new WorkoutIntensityMeasurement(mainService, "WorkoutIntensity");
        targetModeMeasurement = new WorkoutTrainerModeMeasurement(mainService, "WorkoutTargetMode");
    }

    /**
     * The direction is +1 or -1 from the plus and minus tiles. The updater applies it to the given
     * parameter, and the completion callback here does nothing.
     */
    public final void updateTrainerValue(ParameterType param, double direction) {
        trainerUpdater.updateTrainerIntensity(param, direction, () -> {});
    }

    public interface PopupControlInterface {
    }

    /**
     * Null-safe, unlike most members, which use mWorkout directly.
     */
    public boolean isPaused() {
        return mWorkout != null && mWorkout.isPaused();
    }

    /**
     * Takes the same path as tapping the plus tile, so a hardware or remote control steps the
     * parameter for whichever trainer mode is active.
     */
    public void increaseIntensity() {
        if (intensityPlusMeasurement!= null) {
            intensityPlusMeasurement.click();
        }
    }

    public void decreaseIntensity() {
        if (intensityMinusMeasurement != null) {
            intensityMinusMeasurement.click();
        }
    }

    public void toggleTrainerMode() {
        if (targetModeMeasurement != null) {
            targetModeMeasurement.toggleTrainerMode();
        }
    }

    public void setPopupControlInterface(PopupControlInterface popupControlInterface) {
    }

    public void setPopupShown(boolean b) {
    }

    /**
     * A virtual clock whose progress is initialFakeTime plus speed times the real milliseconds
     * since initialRealTime. A positive upperLimit caps it; the first reading past the cap freezes
     * it and records when the cap was crossed. The default speed is 0, so a new timer stands still
     * until setSpeed is called.
     */
    public static class BasicProgressTimer {
        public double speed = 0;
        public int initialFakeTime;
        public long initialRealTime;
        /**
         * Guards the three base fields as a group, so a reader never mixes an old base time with a
         * new speed; the upper-limit fields are kept outside the lock.
         */
        public final Object timer_lock = new Object();
        public boolean upperLimitReached = false;
        /**
         * The real time, in milliseconds, at which progress crossed upperLimit; -1 until then.
         */
        public long timeUpperLimitReached = -1;
        /**
         * Zero or less, such as the initial -1, means no cap.
         */
        public int upperLimit = -1;

        public BasicProgressTimer(long initial_time, double new_speed) {
            initialRealTime = initial_time;
            initialFakeTime = 0;
            speed = new_speed;
        }

        public BasicProgressTimer(long initial_time) {
            this(initial_time, 0.0);
        }

        public BasicProgressTimer() {
            this(System.currentTimeMillis());
        }

        /**
         * Clears any earlier crossing, so a frozen timer can be reused with a new limit; the base
         * time and speed are left as they are.
         */
        public void setUpperLimit(int milliseconds) {
            upperLimit = milliseconds;
            upperLimitReached = false;
            timeUpperLimitReached = -1;
        }

        public int currentTimeMillis() {
            return currentTimeMillis(System.currentTimeMillis());
        }

        /**
         * For example, with a start at real 1000, speed 1.0 and a 30000 limit: real 21000 gives
         * 20000. Real 32000 computes 31000, which is over the limit, so setSpeed freezes the timer
         * and back-dates the crossing to 31000; this call and every later one return 30000.
         */
        public int currentTimeMillis(long realTime) {
            if (upperLimitReached) {
                return upperLimit;
            }

            int progress = 0;
            synchronized (timer_lock) {
                // A real time before the base is clamped, so the clock never runs backwards.
                long delta = Math.max(0, realTime - initialRealTime);
                progress = initialFakeTime + (int) (speed * delta);
            }

            if (upperLimit > 0 && progress > upperLimit) {
                setSpeed(0.0, progress, realTime);
                return upperLimit;
            }
            return progress;
        }

        public long getTimeUpperLimitReached() {
            return upperLimitReached ? timeUpperLimitReached : -1;
        }

        /**
         * A null speed keeps the current speed, and a null position uses the current progress, so
         * a speed change continues from where the clock stands.
         */
        public void setSpeed(Double new_speed, Integer new_initial_time) {
            setSpeed(new_speed, new_initial_time, System.currentTimeMillis());
        }

        /**
         * Rebases the clock at realTime, so changing speed makes no jump: progress continues from
         * new_initial_time at the new rate. Reading the current position can itself cross the
         * limit and freeze the timer before the check below.
         */
        public void setSpeed(Double new_speed, Integer new_initial_time, long realTime) {
            new_speed = new_speed == null ? speed : new_speed;
            double old_speed = speed;
            new_initial_time = new_initial_time == null ? currentTimeMillis(realTime) : new_initial_time;

            // back-date the moment the upper limit was actually crossed
            if (upperLimit > 0 && new_initial_time >= upperLimit) {
                upperLimitReached = true;
                // For example, with old_speed 1.0, limit 60000 and position 61000 at real 100000,
                // the crossing is dated 99000. With old_speed 0, no back-dating is possible, so
                // realTime is used.
                timeUpperLimitReached = realTime - (old_speed > 0 ? (long)((new_initial_time - upperLimit) / old_speed) : 0L);
            }

            // Once the limit is reached, speed and position changes are ignored until
            // setUpperLimit clears the flag.
            if (upperLimitReached) {
                return;
            }

            synchronized (timer_lock) {
                initialFakeTime = new_initial_time;
                initialRealTime = realTime;
                speed = new_speed;
            }
        }
    }

    /**
     * One interval of a workout with its target-power model. progress_timer drives the interval
     * and, in the subclasses here, is the only timer given a limit; uncapped_timer receives the
     * same changes but is never capped. Rate and position changes are staged with the setters and
     * applied together by commitProgress.
     */
    public static abstract class TestWorkoutSet {
        public final String name;
        public TestTargetPower target_power;
        public BasicProgressTimer progress_timer = new BasicProgressTimer();
        public BasicProgressTimer uncapped_timer = new BasicProgressTimer();
        public double last_speed = 0;

        public TestWorkoutSet(String n, TestTargetPower tp) {
            name = n;
            target_power = tp;
        }

        /**
         * The new timers start at realTime with speed 0; the subclasses set a limit and a rate
         * afterwards.
         */
        public synchronized void start(long realTime) {
            progress_timer = new BasicProgressTimer(realTime);
            uncapped_timer = new BasicProgressTimer(realTime);
        }

        /**
         * Returns the real time at which the set reached its end, or -1 while it is still running.
         */
        public abstract long update(ShiftController sc, long realTime, int position);

        public boolean paused = false;

        /**
         * The paused flag makes repeat calls harmless. The speed before pausing is saved, so
         * resume restores it rather than 1.0.
         */
        public synchronized void pause() {
            if(!paused) {
                paused = true;
                last_speed = progress_timer.speed;
                progress_timer.setSpeed(0.0, null);
                uncapped_timer.setSpeed(0.0, null);
            }
        }

        /**
         * setProgressRate also writes last_speed, so a rate staged during a pause is the one that
         * resume applies.
         */
        public synchronized void resume() {
            if(paused) {
                paused = false;
                progress_timer.setSpeed(last_speed, null);
                uncapped_timer.setSpeed(last_speed, null);
            }
        }

        public synchronized void stop() {
            this.pause();
        }

        /**
         * Null means "leave unchanged" when committed; commitProgress clears both after use.
         */
        public Double progress_rate_to_set = null;
        public Integer progress_position_to_set = null;

        public TestWorkoutSet setProgressRate(double new_speed) {
            progress_rate_to_set = new_speed;
            last_speed = new_speed;
            return this;
        }

        public TestWorkoutSet setProgressPosition(int new_position) {
            progress_position_to_set = new_position;
            return this;
        }

        /**
         * Stages a position one past the limit, so the commit marks the set finished. With no
         * limit (-1), the staged position is 0 and the set simply restarts.
         */
        public TestWorkoutSet skipToUpperLimit() {
            progress_position_to_set = progress_timer.upperLimit+1;
            return this;
        }

        /**
         * Both timers get the same values at the same real time, so they stay in step until the
         * capped one freezes.
         */
        public void commitProgress(long realTime) {
            progress_timer.setSpeed(progress_rate_to_set, progress_position_to_set, realTime);
            uncapped_timer.setSpeed(progress_rate_to_set, progress_position_to_set, realTime);
            progress_position_to_set = null;
            progress_rate_to_set = null;
        }

        /**
         * A negative offset stages rate 0 at position 0 without committing it and returns -1.
         * Otherwise the set runs at real speed from the given offset. For example, 45000 with a
         * 60000 limit returns -1, and 61000 returns the back-dated crossing time.
         */
        public long updateProgressDirectly(long realTime, int msecFromDayStart) {
            if(msecFromDayStart < 0) {
                this.setProgressRate(0.0);
                this.setProgressPosition(0);
                return -1;
            }
            this.setProgressRate(1.0);
            this.setProgressPosition(msecFromDayStart);
            this.commitProgress(realTime);
            return progress_timer.getTimeUpperLimitReached();
        }
    }

    /**
     * Sets the timer's speed from wexp progress, so the interval clock stretches or shrinks with
     * the effort actually done.
     */
    public static class WexpProgressSet extends TestWorkoutSet {
        public WexpProgressSet(String n, TestTargetPower tp) {
            super(n, tp);
        }

        @Override
        public synchronized void start(long realTime) {
            super.start(realTime);
            progress_timer.setUpperLimit(target_power.getDuration());
        }

        /**
         * The result depends on progress_timer, which start() caps at the model's duration; update
         * assumes start() has already run.
         */
        public long update(ShiftController sc, long realTime, int position) {
            double pi = sc.mFatigueMeasurement.getTp();
            double cur_power = Math.max(0.0, sc.mFatigueMeasurement.getPower() -
                    (sc.mFatigueMeasurement.getCurrentWorkout().workoutIntensity.doubleValue()/100. - 1.0)*pi);
            double target_wexp = target_power.getTargetWexp();
            double progress = target_power.getProgress(sc.mFatigueMeasurement.getWexpForWorkout())+1000.0;
            int duration = target_power.getDuration();

            // tt is the time left according to wexp progress, pushed 1000 ms ahead, and rt is the
            // time left on the clock. For example, with duration 60000 and the clock at 30000, rt
            // is 30000. Wexp progress of 19000 gives tt 40000, so r is 0.75 and the clock slows.
            double tt = duration - progress;
            double rt = duration - progress_timer.currentTimeMillis(realTime);

            // When wexp says the interval is done or unreachable, tt is zero or negative.
            // getProgress returns Integer.MAX_VALUE when the target is unreachable, and in that
            // case the clock runs at the 2.0 maximum.
            double r = 2.0;
            if (tt > 0.0) {
                r = rt/tt;
            }

            // The rate is clamped to between half and double real time, so the interval never
            // stalls or races.
            if (r < 0.5) {
                r = 0.5;
            }
            if (r > 2.0) {
                r = 2.0;
            }

            setProgressRate(r);
            commitProgress(realTime);

            return progress_timer.getTimeUpperLimitReached();
        }
    }

    /**
     * Runs the interval at real speed up to the model's duration, ignoring wexp.
     */
    public static class FixedDurationSet extends TestWorkoutSet {
        public FixedDurationSet(String n, TestTargetPower tp) {
            super(n, tp);
        }

        public synchronized void start(long realTime) {
            super.start(realTime);
            progress_timer.setUpperLimit(target_power.getDuration());
            setProgressRate(1.0);
            commitProgress(realTime);
        }

        /**
         * Reading the clock is what detects and back-dates the crossing; the reading itself is not
         * used.
         */
        public long update(ShiftController sc, long realTime, int position) {
            progress_timer.currentTimeMillis(realTime);
            return progress_timer.getTimeUpperLimitReached();
        }
    }

    /**
     * A rule for target power as a function of wexp, with athlete values pp, tp, hie and
     * base_recovery fixed at construction. calc builds tables over wexp from 0 to hie, and eval
     * solves either the set's duration or its final wexp from set_targets; the other must be -1.
     * Subclasses supply the power and wexp-rate functions.
     */
    public static abstract class TestTargetPower {
        /**
         * "SLOPE" makes the threshold and fixed-power subclasses report isSmart, and smartSubtype
         * returns "SLOPE".
         */
        public String trainerPowerTargetType = "ERG";
        public double trainerPowerSlope = 0;
        public final double pp;
        public final double tp;
        public final double hie;
        public final double base_recovery;
        public double target_wexp_output;
        /**
         * Outputs of eval in seconds and wexp. getDuration converts the duration to milliseconds.
         */
        public double target_duration_output;
        public double target_duration;
        public double initial_wexp;
        public double target_wexp = 0;

        public TestTargetPower(double pp_, double tp_, double hie_, double br_) {
            pp = pp_;
            tp = tp_;
            hie = hie_;
            base_recovery = br_;
        }

        /**
         * Durations are in seconds. Pass -1 for whichever of duration or target wexp eval should
         * solve for.
         */
        public void set_targets(double duration, double init_wexp, double tgt_wexp) {
            target_duration = duration;
            target_wexp = tgt_wexp;
            initial_wexp = init_wexp;
        }

        /**
         * Not smart gives "". The XSS-rate subclass gives "XSSR", a SLOPE type gives "SLOPE", and
         * anything else gives "SMART".
         */
        public String smartSubtype() {
            if(!isSmart()) return "";
            if(this instanceof XssRateTargetPower) return "XSSR";
            if (isSlopeSmartSubtype()) return "SLOPE";
            // Unable to classify between smart power/smart hrm/smart cadence at this point.
            return "SMART";
        }

        public boolean isSlopeSmartSubtype() {
            return trainerPowerTargetType.equals("SLOPE");
        }

        public boolean isSmart() {
            return true;
        }

        public abstract double getTargetPower(double wexp);
        public abstract double getTargetPowerCompensated();
        public abstract double getTargetPowerDisplay();
        public abstract double wexpRate(double wexp);

        public abstract void update(int elapsed_time, double old_wexp, double wexp_rate);

        /**
         * Row i of the tables from calc corresponds to wexp i*hie/(N-1). ts_pos and ts_neg hold
         * cumulative seconds for rising and falling wexp, and eval picks one as ts_lut.
         */
        public double[] ts_neg;
        public double[] ts_pos;
        public double[] ts_lut;
        public double[] ps_lut;
        public double[] wexps_lut;
        public double[] ts;
        public double[] ps;
        public double[] mpas;

        public int N = 256;

        /**
         * Runs calc once. RampTargetPower and TargetWexpTargetPower set needsCalc again whenever
         * their targets change.
         */
        public void calcIfNeeded() {
            if(needsCalc) {
                calc();
                needsCalc = false;
            }
        }

        public boolean needsCalc = true;

        /**
         * Walks wexp upward in N-1 equal steps and times each step by trapezoid from the rates at
         * its two ends. For example, with a constant +50 rate and hie 20000, each row adds about
         * 1.57 s and ts_pos[255] reaches about 400 s. A change of sign in the step time resets the
         * opposite table to infinity, so each table holds time only over a run of steps in one
         * direction.
         */
        public void calc() {
            ts_pos = new double[N];
            ts_neg = new double[N];
            ps_lut = new double[N];
            wexps_lut = new double[N];

            double wexp = 0;
            // With N of 256 and hie 20000, each step is about 78.43.
            double wexp_step = hie/(N-1);

            double last_wexp_rate = 0;
            double t_neg = 0;
            double t_pos = 0;
            for(int i = 0; i < N; ++i) {
                double wexp_rate = wexpRate(wexp);
                double p = getTargetPower(wexp);

                ps_lut[i] = p;
                wexps_lut[i] = wexp;
                if(i > 0) {
                    // The average of the previous and current rates is used. A zero sum yields a
                    // fixed 1e6 s, which counts as rising.
                    double dt = getWexpDuration(wexp, wexp + wexp_step, last_wexp_rate, wexp_rate);
                    if (dt > 0) {
                        // After a falling run, t_pos is infinite, so timing restarts from this
                        // step.
                        if (Double.isInfinite(t_pos)) {
                            t_pos = dt;
                        } else {
                            t_pos += dt;
                        }
                        // Marks the previous row as unreachable in the falling table, because wexp
                        // was rising there.
                        ts_neg[i - 1] = Double.POSITIVE_INFINITY;
                        t_neg = Double.POSITIVE_INFINITY;
                    } else if (dt < 0) {
                        // At the start of a falling run, the previous row becomes the zero point
                        // and this row carries the first negative step time.
                        if (Double.isInfinite(t_neg)) {
                            ts_neg[i - 1] = 0.0;
                            t_neg = dt;
                        } else {
                            t_neg += dt;
                        }
                        t_pos = Double.POSITIVE_INFINITY;
                    }
                }

                // wexp advances before the row is stored, but wexps_lut[i] was written above, so
                // row i's times refer to the value before the step.
                wexp += wexp_step;
                ts_pos[i] = t_pos;
                ts_neg[i] = t_neg;
                last_wexp_rate = wexp_rate;
            }
        }

        public double total_strain;
        public double pws;
        public double lws;
        public double piw;
        public double liw;

        /**
         * Chooses the time table by the sign of the rate at initial_wexp, then integrates five
         * running totals over the rows by trapezoid: strain weighted by proximity, power capped at
         * tp, the peak-power component, and the two proximity-weighted splits. It then solves the
         * duration or the wexp requested in set_targets.
         */
        public void eval() {
            ts_lut = (wexpRate(initial_wexp) > 0 ? ts_pos : ts_neg);
            double[] ws = new double[N];
            double[] pd = new double[N];
            double[] li = new double[N];
            double[] sl = new double[N];
            double[] wi = new double[N];

            // running totals stored into the tables above
            double t_ws = 0;
            // Row 0 is the zero point for every total, so the difference between two interpolated
            // rows gives the total between them.
            double t_pd = 0;
            double t_sl = 0;
            double t_li = 0;
            double t_wi = 0;
            ws[0] = 0.0;
            pd[0] = 0.0;
            li[0] = 0.0;
            sl[0] = 0.0;
            wi[0] = 0.0;
            for(int i = 1; i < N; ++i) {
                double p1 = ps_lut[i-1];
                double p2 = ps_lut[i];
                // Each end of the row contributes half the row's time span, which is the trapezoid
                // rule. Rows with an infinite or undefined span add nothing, but the totals are
                // still carried into the row.
                double dt = (ts_lut[i]-ts_lut[i-1])/2.0;
                double w1 = wexps_lut[i-1];
                double w2 = wexps_lut[i];

                if(!Double.isNaN(dt) && !Double.isInfinite(dt)) {
                    double pr1_dt = get_proximity(p1, getMpa(w1), tp, pp) * dt;
                    double this_wi = p1*pr1_dt;
                    t_ws += this_wi;
                    if(p1 < tp) {
                        t_pd += p1 * dt;
                        t_sl += this_wi;
                    } else {
                        // The squared excess of power over tp, scaled by pp - tp. For example, tp
                        // 250, pp 1000 and p1 400 give 150*150/750 = 30.
                        double p_peak = (tp*tp - tp*2.0*p1 + p1*p1) / (pp - tp);
                        t_pd += tp*dt;
                        t_sl += tp*pr1_dt;
                        t_li += p_peak*dt;
                        t_wi += p_peak*pr1_dt;
                    }

                    double pr2_dt = get_proximity(p2, getMpa(w2), tp, pp) * dt;
                    this_wi = p2*pr2_dt;
                    t_ws += this_wi;
                    if(p2 < tp) {
                        t_pd += p2 * dt;
                        t_sl += this_wi;
                    } else {
                        double p_peak = (tp*tp - 2.0*tp*p2 + p2*p2) / (pp - tp);
                        t_pd += tp*dt;
                        t_sl += tp*pr2_dt;
                        t_li += dt*p_peak;
                        t_wi += p_peak*pr2_dt;
                    }
                }
                ws[i] = t_ws;
                pd[i] = t_pd;
                li[i] = t_li;
                sl[i] = t_sl;
                wi[i] = t_wi;
            }
            // Duration is solved from the time difference between the two wexp values. With the
            // +50 example, going from wexp 0 to 10000 takes about 200 s.
            if(target_duration == -1) {
                target_duration_output = interp(wexps_lut, ts_lut, target_wexp) - interp(wexps_lut, ts_lut, initial_wexp);
                if (Double.isInfinite(target_duration_output) || Double.isNaN(target_duration_output)) {
                    // An unreachable or undefined target falls back to a 3600 s interval.
                    target_duration_output = 3600.0;
                }
                target_wexp_output = target_wexp;
                // Rounds to the nearest whole second, so 199.6 becomes 200.
                target_duration_output = Math.floor(target_duration_output + 0.5);
                total_strain = interp(wexps_lut, ws, target_wexp) - interp(wexps_lut, ws, initial_wexp);
                liw = interp(wexps_lut, pd, target_wexp) - interp(wexps_lut, pd, initial_wexp);
                piw = interp(wexps_lut, li, target_wexp) - interp(wexps_lut, li, initial_wexp);
            } else if(target_wexp == -1) {
                double x1 = interp(wexps_lut, ts_lut, initial_wexp);
                double x2 = x1 + target_duration;

                target_wexp_output = interp(ts_lut, wexps_lut, x2);
                target_duration_output = target_duration;

                // When wexp barely moves, below 0.01, the tables cannot separate the two points,
                // so constant-power formulas at the power for initial_wexp are used instead.
                if(Math.abs(target_wexp_output-initial_wexp) < 1e-2) {
                    double current_power = getTargetPower(initial_wexp);
                    total_strain = target_duration * current_power * get_proximity(current_power, getMpa(initial_wexp), tp, pp);
                    liw = current_power < tp ? target_duration * current_power : target_duration * tp;
                    piw = current_power < tp ? 0 : ShiftController.InterpolatePeakIntensityWork(target_duration, current_power, current_power, tp, pp);
                } else {
                    total_strain = interp(ts_lut, ws, x2) - interp(ts_lut, ws, x1);
                    liw = interp(ts_lut, pd, x2) - interp(ts_lut, pd, x1);
                    piw = interp(ts_lut, li, x2) - interp(ts_lut, li, x1);
                    // If the table reaches the solved wexp before the full duration, for example
                    // at the end of the table, the leftover tf seconds are charged at the power
                    // held at that wexp.
                    double tremaining = interp(wexps_lut, ts_lut, target_wexp_output) - x1;

                    if(tremaining < target_duration) {
                        double tf = target_duration - tremaining;
                        double current_power = getTargetPower(target_wexp_output);
                        double pr1 = get_proximity(current_power, getMpa(target_wexp_output), tp, pp);
                        total_strain += current_power*pr1*tf;
                        if(current_power > tp) {
                            double p_peak = (tp * tp - 2.0 * tp * current_power + current_power * current_power) / (pp - tp);
                            liw += tp * tf;
                            lws += tp * pr1 * tf;
                            piw += p_peak * tf;
                            pws += p_peak * pr1 * tf;
                        } else {
                            liw += current_power * tf;
                            lws += current_power * pr1 * tf;
                        }
                    }
                }
            }
        }

        /**
         * Converts seconds to whole milliseconds, so 90.0 becomes 90000.
         */
        public final int getDuration() {
            return (int)(target_duration_output*1000.0);
        }
        public final double getTargetWexp(){
            return target_wexp_output;
        }

        public final double getTargetMpa() {
            return getMpa(target_wexp_output);
        }

        /**
         * Falls quadratically from pp at wexp 0 to tp at hie and stays there beyond. For example,
         * pp 1000, tp 250, hie 20000 and wexp 10000 give 1000 - 750*0.25 = 812.5.
         */
        public double getMpa(double wexp) {
            return pp - (pp-tp)*Math.pow(Math.min(wexp, hie)/hie, 2);
        }

        /**
         * When set, it replaces the default target power event entirely, including the offset and
         * intensity adjustments.
         */
        public Util.FunctionTU<Parser.ParsedDataEvent, WorkoutMeasurement > targetEventOverride = null;

        /**
         * For example, a compensated power of 300, an offset of 10 and intensity 110 with tp 250
         * give a 335 W target event.
         */
        public Parser.ParsedDataEvent getTargetEvent(WorkoutMeasurement workoutMeasurement) {
            if (targetEventOverride != null) {
                return targetEventOverride.eval(workoutMeasurement);
            } else {
                workoutMeasurement.mode_workout = 0;
                double target_power = getTargetPowerCompensated();
                target_power += workoutMeasurement.mShiftController.mDefaultParameters.mWorkoutParameters.PowerTargetOffset.doubleValue();
                target_power += (workoutMeasurement.workoutIntensity.doubleValue() / 100. - 1.0) * tp;
                return new Parser.TargetPowerEvent(target_power);
            }
        }

        /**
         * Piecewise-linear lookup of y at xi. When the search index is 0 it returns the first y,
         * and when it equals the array length it returns the last. An infinite bound in x or y
         * returns the finite side, or the mean when both x bounds are infinite. For example, x
         * {0,10} and y {100,200} at 2.5 give 125.
         */
        public double interp(double[] x, double[] y, double xi) {
            int i = Util.binarySearch(x, xi);
            if(i == 0) return y[0];
            if(i == y.length) return y[y.length-1];
            double i1 = y[i-1];
            double i2 = y[i];
            double x1 = x[i-1];
            double x2 = x[i];
            if(Double.isInfinite(x1) && Double.isInfinite(x2)) {
                return (i1+i2)*0.5;
            } else if(Double.isInfinite(x1)) {
                return i2;
            } else if(Double.isInfinite(x2)) {
                return i1;
            } else if(Double.isInfinite(i1) && Double.isInfinite(i2)) {
                return Double.POSITIVE_INFINITY;
            } else if(Double.isInfinite(i2)) {
                return i1;
            } else if (Double.isInfinite(i1)) {
                return i2;
            } else {
                return y[i - 1] + (y[i] - y[i - 1]) * (xi - x[i - 1]) / (x[i] - x[i - 1]);
            }
        }

        /**
         * Samples 128 points of time, power and MPA for a chart, starting from where init_wexp
         * sits on the time table, and returns the wexp reached at the last sample.
         */
        public double calcPoints(double init_wexp) {
            ts = new double[128];
            ps = new double[128];
            mpas = new double[128];
            double init_t = interp(wexps_lut, ts_lut, init_wexp);
            // Dividing by 127 puts the last of the 128 samples at the end of the set: a 127 s set
            // gives 1 s steps.
            double dt = target_duration_output/127;
            double t = 0;
            for (int i = 0; i < 128; ++i) {
                ts[i] = t;
                ps[i] = interp(ts_lut, ps_lut, init_t+t);
                init_wexp = interp(ts_lut, wexps_lut, init_t+t);
                mpas[i] = pp - (pp-tp)*Math.pow(init_wexp/hie, 2);
                t += dt;
            }

            return init_wexp;
        }
        public final void clearPoints() {
            ts = null;
            mpas = null;
            ps = null;
        }

        public final double[] getPs() {
            return ps;
        }

        public final double[] getTs() {
            return ts;
        }

        public final double[] getMpas() {
            return mpas;
        }

        /**
         * Milliseconds along the time table from initial_wexp to cur_wexp. An unreachable value
         * gives Integer.MAX_VALUE, which WexpProgressSet treats as "run at the maximum rate".
         */
        public int getProgress(double cur_wexp) {
            double sec = interp(wexps_lut, ts_lut, cur_wexp) - interp(wexps_lut, ts_lut, initial_wexp);
            return Double.isInfinite(sec) || Double.isNaN(sec) ? Integer.MAX_VALUE : (int)(sec*1000.0);
        }

        public void clear_luts() {
            ts_pos = null;
            ts_neg = null;
            ts_lut = null;
            ps_lut = null;
            wexps_lut = null;
        }

        /**
         * The trapezoid rule: the wexp step divided by the mean of the two rates. Subclasses that
         * recover replace it with a closed-form logarithm.
         */
        public double getWexpDuration(double current_wexp, double next_wexp, double prev_power, double current_power) {
            double d = prev_power + current_power;
            if(d == 0.0) return 1e6;
            return (next_wexp - current_wexp)*2/d;
        }

        /**
         * Power is capped at MPA before use, so any power at or above MPA gives 1. For example, pp
         * 1000, cp 250, MPA 800 and power 400 give 450/850 ≈ 0.53.
         */
        public static double get_proximity(double current_power, double current_mpa, double cp, double pp) {
            double c = current_power > current_mpa ? current_mpa : current_power;
            return (pp - current_mpa + cp)/(pp - c + cp);
        }
    }

    /**
     * A constant target at tp with a zero wexp rate. calc does nothing, and eval fills one-row
     * tables and closed-form totals from the requested duration.
     */
    public static class ThresholdTargetPower extends TestTargetPower {
        public double target_power;

        public ThresholdTargetPower(double pp_, double tp_, double hie_, double br_) {
            super(pp_, tp_, hie_, br_);
            target_power = tp_;
        }


        public double getTargetPowerCompensated() {
            return tp;
        }
        public double getTargetPowerDisplay() {
            return getTargetPowerCompensated();
        }

        @Override
        public double getTargetPower(double wexp) {
            return tp;
        }

        @Override
        public double wexpRate(double wexp) {
            return 0.0;
        }

        @Override
        public void calc() {
            //nop
        }

        public void eval() {
            // With single-row tables, interp always returns that row, so getProgress reports zero
            // progress for any wexp.
            ts_lut = ts_pos = new double[] { 0 };
            ps_lut = new double[] { tp };
            wexps_lut = new double[] { initial_wexp };
            target_duration_output = target_duration;
            target_wexp_output = initial_wexp;
            // With power held at tp, strain is duration times tp times the proximity at the
            // starting MPA.
            total_strain = target_duration*tp*get_proximity(tp, getMpa(initial_wexp), tp, pp);
            liw = target_duration*tp;
            piw = 0.0;
            lws = total_strain;
            piw = 0.0;
        }

        @Override
        public double calcPoints(double init_wexp) {
            ts = new double[] { 0, target_duration_output };
            ps = new double[] { tp, tp };
            double mpa = pp - (pp-tp)*Math.pow(initial_wexp/hie, 2);
            mpas = new double[] { mpa, mpa };
            return init_wexp;
        }

        @Override
        public void update(int elapsed_time, double wexp, double wexp_rate) { }

        @Override
        public boolean isSmart() {
            return trainerPowerTargetType != null && trainerPowerTargetType.equalsIgnoreCase("SLOPE");
        }
    }

    /**
     * A fixed power above threshold, where wexp rises at target_power - tp per second. With a 300
     * W target and tp 250 it rises by 50 per second.
     */
    public static class AboveThresholdFixedTargetPower extends TestTargetPower {
        public final double target_power;

        /**
         * The first argument is the target power and the third is the threshold passed up as tp,
         * an order unlike that of the other subclasses.
         */
        public AboveThresholdFixedTargetPower(double tp_ , double pp_, double tp_2, double hie_, double br_) {
            super(pp_, tp_2, hie_, br_);
            target_power = tp_;
        }

        @Override
        public double getTargetPower(double wexp) {
            return target_power;
        }

        @Override
        public double getTargetPowerCompensated() {
            return target_power;
        }
        @Override
        public double getTargetPowerDisplay() {
            return target_power;
        }

        public void update(int elapsed_time, double wexp, double wexp_rate) {
        }

        @Override
        public double wexpRate(double wexp) {
            return target_power-tp;
        }

        @Override
        public boolean isSmart() {
            return trainerPowerTargetType != null && trainerPowerTargetType.equalsIgnoreCase("SLOPE");
        }

    }
    /**
     * A fixed power below threshold. Wexp falls at ShiftController's recovery rate, and step times
     * come from the closed-form logarithm below.
     */
    public static class BelowThresholdFixedTargetPower extends TestTargetPower {
        public final double target_power;

        public BelowThresholdFixedTargetPower(double tp_ , double pp_, double tp_2, double hie_, double br_) {
            super(pp_, tp_2, hie_, br_);
            target_power = tp_;
        }


        @Override
        public double getTargetPower(double wexp) {
            return target_power;
        }

        @Override
        public double getTargetPowerCompensated() {
            return target_power;
        }

        @Override
        public double getTargetPowerDisplay() {
            return target_power;
        }

        public void update(int elapsed_time, double wexp, double wexp_rate) {
        }

        @Override
        public double wexpRate(double wexp) {
            return ShiftController.WexpRecoveryRate(wexp, target_power, tp, hie, base_recovery);
        }

        @Override
        public double getWexpDuration(double current_wexp, double next_wexp, double prev_power, double current_power) {
            // For example, target 125 and tp 250 give 125*(1+2e^-4) ≈ 129.6.
            double recovery_rate = (tp - target_power) * (1.0 + 4 * (target_power / tp) * Math.exp(-8.0 * target_power / tp));
            // calc walks wexp upward, so next_wexp exceeds current_wexp and the logarithm is
            // negative, which places the rows in ts_neg. At the first row current_wexp is 0, so
            // the logarithm is negative infinity.
            return (Math.log(current_wexp/next_wexp) * (hie + base_recovery * recovery_rate))/recovery_rate;
        }

        public boolean isSmart() {
            return trainerPowerTargetType != null && trainerPowerTargetType.equalsIgnoreCase("SLOPE");
        }
    }

    /**
     * Chooses the power that makes strain accrue at the given rate. wexpRate stores that power in
     * target_power as a side effect, and update keeps the previous value for display.
     */
    public static class XssRateTargetPower extends TestTargetPower {
        public final double rate;
        public double target_power = 0;
        public double target_power_display = 0;
        public XssRateTargetPower(double r, double pp_, double tp_, double hie_, double br_) {
            super(pp_, tp_, hie_, br_);
            rate = r;
        }

        @Override
        public double getTargetPower(double wexp) {
            // For example, rate 100, pp 1000 and tp 250 at wexp 0 (MPA 1000) give 125000/350 ≈ 357
            // W.
            return rate*(tp + pp)/(pp - getMpa(wexp) + tp + rate);
        }

        @Override
        public double getTargetPowerCompensated() {
            return target_power;
        }

        @Override
        public double getTargetPowerDisplay() {
            return target_power_display;
        }

        /**
         * The display value lags by one update. The second wexpRate call is made only to store a
         * new target_power, at wexp moved by the current rate times the wexp_rate argument.
         */
        @Override
        public void update(int elapsed_time, double wexp, double wexp_rate) {
            double next_wexp_rate = wexpRate(wexp);
            target_power_display = target_power;
            wexpRate(wexp + next_wexp_rate*wexp_rate);
        }

        @Override
        public double wexpRate(double wexp) {
            // Every call, including those from calc and eval, overwrites target_power, so the
            // stored power follows the last wexp evaluated.
            target_power = getTargetPower(wexp);
            if (target_power < tp) {
                double recovery_rate = (tp - target_power) * (1.0 + 4 * (target_power / tp) * Math.exp(-8.0 * target_power / tp));
                return -recovery_rate * wexp / (hie + base_recovery * recovery_rate);
            } else {
                return target_power - tp;
            }
        }
    }

    /**
     * A linear ramp from p_initial to p_final over target_duration seconds. The threshold
     * single-row tables are reused, and the final wexp comes from XertMath.interpolateWexp.
     */
    public static class RampTargetPower extends ThresholdTargetPower {
        public final double p_initial;
        public final double p_final;

        public RampTargetPower(double p_i, double p_f, double time, double pp_, double tp_, double hie_, double br_) {
            super(pp_, tp_, hie_, br_);
            p_initial = p_i;
            p_final = p_f;
            target_duration = time;
            target_duration_output = time;
            target_power = p_i;
        }

        @Override
        public void update(int elapsed_time, double wexp, double wexp_rate) {
            if(p_initial < p_final) {
                // elapsed_time is in milliseconds and the duration in seconds. For example, 100 to
                // 300 W over 60 s at 15000 ms gives 150 W, kept between the two end powers.
                target_power = Util.cap(p_initial, p_final,  p_initial +  (p_final - p_initial) * (elapsed_time/(target_duration_output*1000.0)));
            } else {
                target_power = Util.cap(p_final, p_initial, p_initial +  (p_final - p_initial) * (elapsed_time/(target_duration_output*1000.0)));
            }
        }

        @Override
        public void set_targets(double duration, double init_wexp, double tgt_wexp) {
            this.needsCalc = true;
            super.set_targets(duration, init_wexp, tgt_wexp);
        }

        /**
         * The threshold eval sets the outputs as if power were tp; the final wexp and the one-row
         * tables are then replaced with the ramp's own values.
         */
        @Override
        public void eval() {
            super.eval();
            double wexp_f = XertMath.interpolateWexp(initial_wexp, target_duration, p_initial, p_final, tp, hie);
            target_wexp = wexp_f;
            target_wexp_output = wexp_f;
            ts_lut = ts_pos = new double[] {0};
            ps_lut = new double[] {target_power};
            wexps_lut = new double[] {wexp_f};
        }

        @Override
        public double calcPoints(double init_wexp) {
            ts = new double[128];
            ps = new double[128];
            mpas = new double[128];

            double dt = target_duration_output/127;
            double t = 0;
            for (int i = 0; i < 128; ++i) {
                ts[i] = t;
                if(p_initial < p_final) {
                    ps[i] = Util.cap(p_initial, p_final, p_initial + (p_final - p_initial) * (t / target_duration));
                } else {
                    ps[i] = Util.cap(p_final, p_initial, p_initial + (p_final - p_initial) * (t / target_duration));
                }
                if(i > 0) {
                    // Wexp is stepped from each sample to the next, using the two sample powers
                    // over one time step.
                    init_wexp = XertMath.interpolateWexp(init_wexp, dt, ps[i-1], ps[i], tp, hie);
                }
                mpas[i] = pp - (pp-tp)*Math.pow(init_wexp/hie, 2);
                t += dt;
            }
            return init_wexp;
        }

        @Override
        public double getTargetPower(double wexp) {
            return target_power;
        }

        @Override
        public double getTargetPowerCompensated() {
            return target_power;
        }
        @Override
        public double getTargetPowerDisplay() {
            return getTargetPowerCompensated();
        }

        @Override
        public double wexpRate(double wexp) {
            return 0.0;
        }

        @Override
        public double getWexpDuration(double current_wexp, double next_wexp, double prev_power, double current_power) {
            double recovery_rate = (tp - target_power) * (1.0 + 4 * (target_power / tp) * Math.exp(-8.0 * target_power / tp));
            return (Math.log(current_wexp/next_wexp) * (hie + base_recovery * recovery_rate))/recovery_rate;
        }
    }

    /**
     * Holds the constant power that would move wexp from its start to wexp_target within the set's
     * duration. update recomputes it from the time remaining, kept within 50% to 120% of the first
     * value.
     */
    public static class TargetWexpTargetPower extends TestTargetPower {
        public final double wexp_target;
        public double target_power = 0.0;
        public double original_tgt = 0.0;

        public TargetWexpTargetPower(double wexp, double pp_, double tp_, double hie_, double br_) {
            super(pp_, tp_, hie_, br_);
            wexp_target = wexp;
        }

        @Override
        public double getTargetPower(double wexp) {
            return target_power;
        }

        @Override
        public double getTargetPowerCompensated() {
            return target_power;
        }

        @Override
        public double getTargetPowerDisplay() {
            return target_power;
        }

        @Override
        public void set_targets(double duration, double init_wexp, double tgt_wexp) {
            needsCalc = true;
            // A floor of one second keeps the divisions below finite for zero or negative
            // durations.
            double this_target_duration = Math.max(1.0, duration);
            // Above the target, wexp must fall, so a recovery power below tp is solved from the
            // logarithmic recovery model. A non-positive wexp on either side forces 0 W, since the
            // logarithm is undefined there.
            if(init_wexp > wexp_target) {
                if(wexp_target <= 0 || (init_wexp <= 0)) {
                    target_power = 0.0;
                } else {
                    double power_final = hie / (-this_target_duration / Math.log(wexp_target / init_wexp) - base_recovery);
                    target_power = power_final < tp ? tp - power_final : 0.0;
                }
            } else {
                // Below the target, wexp rises at power minus tp. For example, going from 0 to
                // 6000 over 300 s needs 20 W above a tp of 250, so 270 W.
                target_power = (wexp_target - init_wexp) /this_target_duration + tp;
            }
            original_tgt = target_power;
            super.set_targets(duration, init_wexp, tgt_wexp);
        }

        @Override
        public void update(int elapsed_time, double wexp, double wexp_rate) {
            // The remaining time comes from the solved duration in seconds minus the elapsed
            // milliseconds, with a floor of 1 s.
            double this_target_duration = Math.max(1.0, target_duration_output-elapsed_time/1000.0);
            if(wexp > wexp_target) {
                if(wexp_target <= 0 || (wexp <= 0)) {
                    target_power = 0.0;
                } else {
                    double power_final = hie / (-this_target_duration / Math.log(wexp_target / wexp) - base_recovery);
                    target_power = power_final < tp ? tp - power_final : 0.0;
                }
            } else {
                target_power = (wexp_target - wexp) /this_target_duration + tp;
            }
            // For example, an original target of 270 W keeps later targets between 135 and 324 W.
            target_power = Util.cap(original_tgt*0.5, original_tgt*1.2, target_power);
        }

        @Override
        public double wexpRate(double wexp) {
            if(target_power >= tp) {
                return target_power-tp;
            } else {
                return ShiftController.WexpRecoveryRate(wexp, target_power, tp, hie, base_recovery);
            }
        }

        /**
         * At or above tp the base trapezoid applies; below tp the same logarithmic recovery time
         * is used as in the fixed below-threshold model.
         */
        @Override
        public double getWexpDuration(double current_wexp, double next_wexp, double prev_power, double current_power) {
            if(target_power >= tp) {
                return super.getWexpDuration(current_wexp, next_wexp, prev_power, current_power);
            }
            double recovery_rate = (tp - target_power) * (1.0 + 4 * (target_power / tp) * Math.exp(-8.0 * target_power / tp));
            return (Math.log(current_wexp/next_wexp) * (hie + base_recovery * recovery_rate))/recovery_rate;
        }

        @Override
        public boolean isSmart() {
            return true;
        }
    }

    /**
     * An inner class, so the mode parameter, trainerUpdater and the intensity tile it refreshes
     * all belong to the enclosing instance.
     */
    public class WorkoutTrainerModeMeasurement extends WorkoutSpecificMeasurement {

        public Context context;

        public WorkoutTrainerModeMeasurement(MainService mainService, String key) {
            super(mainService, key);
            context = mainService;
        }

        @Override
        public String getDisplayData() {
            switch(mode.intValue()) {
                case 0:
                    return context.getString(R.string.auto).toUpperCase();
                case 1:
                    return context.getString(R.string.resistance).toUpperCase();
                case 2:
                    return context.getString(R.string.slope).toUpperCase();
                case 3:
                    return context.getString(R.string.erg).toUpperCase();
                default:
                    return context.getString(R.string.off).toUpperCase();
            }
        }

        public void toggleTrainerMode() {
            int currentMode = mode.intValue();
            int maxMode = mode.pickListValues.length - 1;
            // For example, mode 3 (ERG) goes to 4 (Off), and 4 wraps to 0 (AUTO).
            int targetMode = ((currentMode < maxMode) ? (currentMode + 1) : 0);

            // Both tiles refresh in the updater's completion callback, after the mode has been
            // changed.
            trainerUpdater.updateTrainerMode(mode, targetMode, () -> {
                notifyMeasurementChanged();
                intensityMeasurement.notifyMeasurementChanged();
            });
        }

        @Override
        public String getTitle() {
            return "Mode";
        }

        @Override
        public String getTitleText() {
            return "Trainer Mode";
        }

        @Override
        public boolean isButton() {
            return true;
        }

        @Override
        public boolean isPublic() {
            return true;
        }
    }

    /**
     * Shows whichever value the trainer mode controls. Its updateIfReady feeds the mode into a
     * stream throttled to one emission per second, with the latest value kept, so rapid presses
     * send at most about one trainer command per second.
     */
    public class WorkoutIntensityMeasurement extends WorkoutSpecificMeasurement {

        public Disposable disposable;
        public PublishSubject<Integer> throttledUpdate;
        public DecimalFormat format = Util.getDecimalFormat("1");
        public DecimalFormat slopeFormat = Util.getDecimalFormat("0.0");

        public WorkoutIntensityMeasurement(MainService mainService, String key) {
            super(mainService, key);

            throttledUpdate = PublishSubject.create();
            disposable = throttledUpdate
                    .throttleLatest(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer mode) throws Throwable {
                    // Mode 1 sends a resistance event, 2 a slope event and 3 a power event; AUTO
                    // (0) and Off (4) send nothing from here.
                    switch (mode) {
                        case 1:
                            String resistanceMessage = "Setting resistance to: " + trainerResistance.doubleValue();
                            new Parser.TargetResistanceEvent(trainerResistance.doubleValue()).notifyListeners();
                            break;
                        case 3:
                            new Parser.TargetPowerEvent(trainerWatts.doubleValue()).notifyListeners();
                            break;
                        case 2:
                            String slopeMessage = "Setting slope to: " + trainerSlope.doubleValue();
                            new Parser.TargetSlopeEvent(trainerSlope.doubleValue()).notifyListeners();
                            break;
                    }
                }
            });
        }

        /**
         * A non-null grade on the current interval means a slope interval is running.
         */
        public final boolean isWorkoutExecutingSmartSlopeInterval() {
            return mWorkout.powerIntervalGrade() != null;
        }

        public final boolean isAutoMode() {
            return mode.intValue() == 0;
        }

        public boolean isOffMode() {
            return mode.intValue() == 4;
        }

        @Override
        public String getTitle() {
            switch(mode.intValue()) {
                case 0:
                    if(isWorkoutExecutingSmartSlopeInterval()) return "Slope";
                    return "Intensity";
                case 1:
                    return "Resistance";
                case 2:
                    return "Slope";
                case 3:
                    return "ERG";
                default:
                    return "";
            }
        }

        public final String slopeDisplayPercent() {
            double slope;
            // In AUTO mode during a slope interval, the grade comes from the current set's target
            // model rather than the user's slope parameter.
            if (isWorkoutExecutingSmartSlopeInterval() && isAutoMode()) {
                slope = mWorkout.current_set.target_power.trainerPowerSlope;
            } else {
                slope =  trainerSlope.doubleValue();
            }

            return slopeFormat.format(slope) + "%";
        }

        @Override
        public String getDisplayData() {
            switch(mode.intValue()) {
                case 0:
                    if (isWorkoutExecutingSmartSlopeInterval()) {
                        return slopeDisplayPercent();
                    } else {
                        return workoutIntensity.intValue() + "%";
                    }
                case 1:
                    return format.format(trainerResistance.doubleValue()) + "%";
                case 3:
                    return trainerWatts.intValue() + "w";
                case 2:
                    return slopeDisplayPercent();
                default:
                    return null;
            }
        }

        /**
         * Every refresh also feeds the throttle, so both the plus and minus tiles and any other
         * refresh can trigger a trainer command.
         */
        public void updateIfReady() {
            throttledUpdate.onNext(mode.intValue());
            super.updateIfReady();
        }

        @Override
        public void close() {
            if (disposable != null) {
                disposable.dispose();
            }
            super.close();
        }

        @Override
        public String getTitleText() {
            return "Workout Intensity";
        }

        @Override
        public boolean isPublic() {
            return true;
        }
    }

    /**
     * Registration with the service happens in the constructor, under the given key. By default a
     * refresh simply notifies, and click does nothing unless a subclass overrides it.
     */
    public static abstract class WorkoutSpecificMeasurement extends Measurement {
        public WorkoutSpecificMeasurement(MainService mainService, String key) {
            mainService.registerMeasurement(key, this);
        }

        public void updateIfReady() {
            notifyMeasurementChanged();
        }

        public void click() {
        }
    }

    public void postEvent() {
        observer.onNext(this);
        // The MPA stays -1 until the first fatigue event with data, so no power event is posted
        // before then.
        if(currentMpa > -1) {
            new Parser.WorkoutPowerEvent(mWorkout.getProgress(), getCurrentPower(), currentMpa)
                    .post(mainServiceRef.get());
        }
    }

    public void postProgress() {
        for(WorkoutListener listener : workoutListeners) {
            listener.onIntervalProgress();
        }
    }

    /**
     * Also restarts the timer if it was stopped, so posting directly after stopTelemetryTimer
     * turns periodic posting back on.
     */
    public final void postTelemetry() {
        if(telemetryTimer == null) {
            startTelemetryTimer();
        }
        // The buffer is copied under its lock and sent on the AsyncTask executor, so the fatigue
        // listener can keep writing while the network call runs.
        AsyncTask.execute(() -> {
            HashMap<String, String> telemetry;
            synchronized (telemetryBuffer){
                telemetry = new HashMap<>(telemetryBuffer);
            }
            server.postTelemetry(telemetry, pusherChannel);
            long now = Time.nowMillis();
            // lastTelemetryPostTime is set after the post returns, so the delta includes the time
            // taken by the previous post.
            long delta = lastTelemetryPostTime == 0 ? 0 : now - lastTelemetryPostTime;
            lastTelemetryPostTime = Time.nowMillis();
            if (XertUser.instance().isSpecialUser()){
                String logger = "TELEM: " +
                        "delta = " + delta + "," +
                        "time=" + telemetry.get("time") + "," +
                        "int_remain=" + telemetry.get("int_remain");
                System.out.println(logger);
            }

        });
    }

    /**
     * On each fatigue event this listener steps the workout, refreshes the target tiles and, when
     * telemetry is enabled, rewrites the shared buffer.
     */
    public final void setUpFatigueListener(MainService mainService) {
        fatigueListener = new RxListener<Timed<FatigueMeasurement>>(mainService.fatigueData) {
            @Override
            public void unregister() {
                super.unregister();
            }

            // "duration" comes first in each list when the set has a variable length, followed by
            // the power or subtype entry.
            public final void addSmartIntervalParams(Map<String, String> telemetry) {
                ArrayList<String> smartIntervals = new ArrayList<>();
                ArrayList<String> nextSmartIntervals = new ArrayList<>();
                if (mWorkout.isExecutingVariableLengthSmartInterval()) {
                    smartIntervals.add("duration");
                }
                if (mWorkout.isExecutingVariableLengthSmartInterval(mWorkout.next_set)) {
                    nextSmartIntervals.add("duration");
                }

                // SMART is sent as power and other subtypes in lower case. A grade is added only
                // for slope intervals, else removed from the reused buffer. The same rules apply
                // to the next set.
                String smartSubtype = mWorkout.powerIntervalSubtype();
                telemetry.remove("grade");
                if (smartSubtype != null) {
                    if ("SMART".equalsIgnoreCase(smartSubtype)) {
                        smartIntervals.add("power");
                    } else {
                        smartIntervals.add(smartSubtype.toLowerCase());
                    }

                    if (smartSubtype.equalsIgnoreCase("slope")) {
                        String grade = mWorkout.powerIntervalGrade();
                        if (grade != null) {
                            telemetry.put("grade", grade);
                        }
                    }
                }

                String nextSmartSubtype = mWorkout.powerIntervalSubtype(mWorkout.next_set);
                telemetry.remove("grade_next");
                if (nextSmartSubtype != null) {
                    if ("SMART".equalsIgnoreCase(nextSmartSubtype)) {
                        nextSmartIntervals.add("power");
                    } else {
                        nextSmartIntervals.add(nextSmartSubtype.toLowerCase());
                    }

                    if (nextSmartSubtype.equalsIgnoreCase("slope")) {
                        String nextGrade = mWorkout.powerIntervalGrade(mWorkout.next_set);
                        if (nextGrade != null) {
                            telemetry.put("grade_next", nextGrade);
                        }
                    }
                }

                // The list is comma-joined, and the key is written only when the list is
                // non-empty, else removed.
                if (smartIntervals.size() > 0) {
                    StringBuffer smart = new StringBuffer();
                    for (int i = 0; i < smartIntervals.size(); i++) {
                        smart.append(smartIntervals.get(i));
                        if (i < smartIntervals.size()-1) {
                            smart.append(",");
                        }
                    }
                    telemetry.put("smart", smart.toString());
                } else {
                    telemetry.remove("smart");
                }

                if (nextSmartIntervals.size() > 0) {
                    StringBuffer nextSmart = new StringBuffer();
                    for (int i = 0; i < nextSmartIntervals.size(); i++) {
                        nextSmart.append(nextSmartIntervals.get(i));
                        if (i < nextSmartIntervals.size()-1) {
                            nextSmart.append(",");
                        }
                    }
                    telemetry.put("smart_next", nextSmart.toString());
                } else {
                    telemetry.remove("smart_next");
                }
            }

            // fcratio is sent as a percentage, the fat ratio times 100.
            public final void addFatCarbsInfo(Map<String, String> telemetry, FatigueMeasurement fm, double cp, double hie) {
                telemetry.put("tgc", String.valueOf(fm.choMeasurementG.doubleValue()));
                telemetry.put("tgf", String.valueOf(fm.fatMeasurementG.doubleValue()));

                double fat_ratio = XertMath.fatRatio(fm.session_tracker.p3, cp, hie);
                telemetry.put("fcratio", String.valueOf(fat_ratio * 100));
            }

            public final void addNormalizedSpeedAndDistanceInfo(Map<String, String> telemetry, FatigueMeasurement fm) {
                double nspd =  fm.session_tracker.realmGet$nspd() * 3.6;
                // The pre-session distance is subtracted, after both are divided by 1000, so ndist
                // counts only this session.
                double ndist =   fm.session_tracker.realmGet$ndist() / 1000.0 - PreSessionMetrics.distance() / 1000.0;
                telemetry.put("nspd", String.valueOf(nspd));
                telemetry.put("ndist", String.valueOf(ndist));
            }

            @Override
            public void onEvent(Timed<FatigueMeasurement> timed) {
                // Recorded before the activity check, so even ignored events update it.
                lastFatigueEventTime = Time.nowMillis();
                FatigueMeasurement fatigueMeasurement = timed.value();
                // While no activity is active the workout is not stepped and the buffer is left as
                // it is.
                if(!XertActivityManager.instance().isActive()) {
                    return;
                }
                // A null measurement skips the MPA update and the group check
                // but still steps the workout.
                if (fatigueMeasurement != null && mWorkout != null) {
                    currentMpa = fatigueMeasurement.getMpa();
                    if (mWorkout.hasStartTimeInTheFuture()) {
                        WorkoutMeasurement currentWorkout = fatigueMeasurement.getCurrentWorkout();
                        if (currentWorkout != null && !currentWorkout.isStarted()) {
                            // don't perform ERG mode if a group activity is not started
                            return;
                        }
                    }
                }
                // Steps with the event's own timestamp rather than the current time.
                mWorkout.workout_do_step(WorkoutMeasurement.this, timed.time());
                targetPowerMeasurement.updateIfReady();
                targetMpaMeasurement.updateIfReady();

                // Reported as "paused" or "workout" while sets are loaded, "activity" when the
                // service detects one without a workout, and "ready" otherwise.
                String activity_status;
                if(!isEmpty()) {
                    if(mWorkout.paused.get()) {
                        activity_status = "paused";
                    } else {
                        activity_status = "workout";
                    }
                } else if(MyApplication.activityIsDetected(mainServiceRef.get())) {
                    activity_status = "activity";
                } else {
                    activity_status = "ready";
                }

                // A null measurement still steps the workout above but adds nothing to the
                // telemetry buffer.
                if(fatigueMeasurement == null) return;
                if(!mShiftController.mDefaultParameters.mWorkoutParameters.telemetry.booleanValue()) return;

                double pp = mShiftController.getPmax0();
                // The whole buffer is rewritten under the same lock postTelemetry copies under, so
                // a post never sees half of an event.
                synchronized (telemetryBuffer) {

                    HashMap<String, String> telemetry = telemetryBuffer;
                    double cp = mShiftController.mDefaultParameters.mAthleteParameters.CriticalPower.doubleValue();
                    double hie = mShiftController.mDefaultParameters.mAthleteParameters.wPrime.doubleValue();

                    telemetry.put("status", activity_status);
                    telemetry.put("start_time", String.valueOf(t0));
                    // end_time and time are both t0 plus whole seconds. For example, t0 1000 and
                    // progress 125400 ms give a time of 1125.
                    telemetry.put("end_time", String.valueOf(t0 + getWorkoutLength()/1000));
                    telemetry.put("time", String.valueOf(t0 + mWorkout.getProgress()/1000));
                    telemetry.put("pwr", String.valueOf(fatigueMeasurement.session_tracker.p1));
                    telemetry.put("p3", String.valueOf(fatigueMeasurement.session_tracker.p3));
                    telemetry.put("p5", String.valueOf(fatigueMeasurement.session_tracker.p5));

                    telemetry.put("spd", String.valueOf(fatigueMeasurement.session_tracker.realmGet$spd()));
                    // MPA is reported no higher than pp.
                    telemetry.put("mpa", String.valueOf(Math.min(fatigueMeasurement.session_tracker.mpa, pp)));
                    // The interval number is 1-based, matching the set tile.
                    telemetry.put("int", String.valueOf(mWorkout.interval_index + 1));
                    telemetry.put("int_tot", String.valueOf(mWorkout.set_list.size()));
                    telemetry.put("int_elapsed", String.valueOf(mWorkout.getIntervalProgress() / 1000));
                    telemetry.put("int_remain", String.valueOf(mWorkout.getIntervalProgressRemaining() / 1000));
                    telemetry.put("int_duration", String.valueOf(mWorkout.getIntervalProgressTotal() / 1000));
                    telemetry.put("int_duration_next", String.valueOf(mWorkout.getNextIntervalProgressTotal() / 1000));
                    // XSS is reported net of the pre-session value, so it counts only this
                    // session.
                    telemetry.put("xss", String.valueOf(fatigueMeasurement.session_tracker.realmGet$xss() - (PreSessionMetrics.xss())));

                    telemetry.put("xlss", String.valueOf(fatigueMeasurement.session_tracker.realmGet$xlss()));
                    telemetry.put("xhss", String.valueOf(fatigueMeasurement.session_tracker.realmGet$xhss()));
                    telemetry.put("xpss", String.valueOf(fatigueMeasurement.session_tracker.realmGet$xpss()));
                    telemetry.put("xep", String.valueOf(fatigueMeasurement.session_tracker.realmGet$xep()));
                    telemetry.put("sfd", String.valueOf(fatigueMeasurement.session_tracker.realmGet$sfd()));
                    telemetry.put("fd", String.valueOf(fatigueMeasurement.session_tracker.realmGet$fd()));
                    telemetry.put("tw", String.valueOf(fatigueMeasurement.session_tracker.realmGet$tw()));
                    telemetry.put("tws", String.valueOf(fatigueMeasurement.session_tracker.realmGet$ts()));
                    telemetry.put("bt", String.valueOf(fatigueMeasurement.session_tracker.realmGet$breakthrough()));
                    telemetry.put("mmp30s", String.valueOf(fatigueMeasurement.getMmp(30d)));
                    telemetry.put("mmp180s", String.valueOf(fatigueMeasurement.getMmp(180d)));
                    // For example, cp 250 and hie 20000 give 250 - 50 = 200.
                    telemetry.put("ltp", String.valueOf(cp - hie / 400.0));
                    if (mWorkout.current_set != null && mWorkout.current_set.name != null) {
                        telemetry.put("set_name", mWorkout.current_set.name);
                    }
                    telemetry.put("xds", String.valueOf(fatigueMeasurement.session_tracker.realmGet$currentXds()));
                    addFatCarbsInfo(telemetry, fatigueMeasurement, cp, hie);
                    telemetry.put("pp", String.valueOf(pp));
                    telemetry.put("tp", String.valueOf(cp));
                    telemetry.put("hie", String.valueOf(hie));
                    telemetry.put("tgt", String.valueOf(mWorkout.getTargetPowerIntensityAdjusted(WorkoutMeasurement.this)));
                    // Maps 0 to 1.2*pp onto 25 to 100. For example, a 300 W target with pp 1000
                    // gives 300/1200*75 + 25 = 43.75.
                    telemetry.put("tgt_range", String.valueOf(mWorkout.getTargetPowerIntensityAdjusted(WorkoutMeasurement.this) / (1.2 * pp) * 75.0 + 25.0));
                    telemetry.put("tgt_next", String.valueOf(mWorkout.getNextTargetPowerIntensityAdjusted(WorkoutMeasurement.this)));
                    telemetry.put("tgt_mpa", String.valueOf(mWorkout.getTargetMpa()));
                    telemetry.put("cad_opt", String.valueOf(fatigueMeasurement.get_optimal_cadence(mWorkout.getTargetPowerIntensityAdjusted(WorkoutMeasurement.this))));
                    telemetry.put("cad_opt_next", String.valueOf(fatigueMeasurement.get_optimal_cadence(mWorkout.getNextTargetPowerIntensityAdjusted(WorkoutMeasurement.this))));

                    addSmartIntervalParams(telemetry);
                    telemetry.put("lap_ap", String.valueOf(fatigueMeasurement.lap_tracker.realmGet$p_avg()));
                    telemetry.put("ap",String.valueOf(fatigueMeasurement.session_tracker.realmGet$p_avg()));
                    telemetry.put("max_pwr",String.valueOf(fatigueMeasurement.lap_tracker.realmGet$pmax()));
                    telemetry.put("lap_avg_spd",String.valueOf(fatigueMeasurement.lap_tracker.realmGet$spd_avg()));
                    telemetry.put("lap_avg_hr",String.valueOf(fatigueMeasurement.lap_tracker.realmGet$hr_avg()));
                    telemetry.put("avg_hr",String.valueOf(fatigueMeasurement.session_tracker.realmGet$hr_avg()));
                    telemetry.put("lap_max_hr",String.valueOf(fatigueMeasurement.lap_tracker.realmGet$hr_max()));
                    telemetry.put("max_hr",String.valueOf(fatigueMeasurement.session_tracker.realmGet$hr_max()));
                    telemetry.put("lap_avg_cad",String.valueOf(fatigueMeasurement.lap_tracker.realmGet$cad_avg()));
                    telemetry.put("max_cad",String.valueOf(fatigueMeasurement.session_tracker.realmGet$cad_max()));
                    telemetry.put("cad",String.valueOf(fatigueMeasurement.session_tracker.realmGet$cad()));
                    telemetry.put("hr",String.valueOf(fatigueMeasurement.session_tracker.realmGet$hr()));
                    // Reported as a fraction of the workout's length, with 0 when the length is 0
                    // so no division happens.
                    telemetry.put("progress",String.valueOf(mWorkout.getLength() > 0 ? mWorkout.getProgress() * 1.0 / mWorkout.getLength() : 0));
                    // The current set's clock speed, such as 0.75 while a smart set is slowed; it
                    // is reported as 1.0 when there is no set.
                    telemetry.put("rate",String.valueOf(mWorkout.current_set != null ? mWorkout.current_set.progress_timer.speed : 1.0));
                    telemetry.put("elapsed",String.valueOf(mWorkout.getLength() > 0 ? mWorkout.getProgress() : 0));
                    telemetry.put("id",mWorkout.path);
                    addNormalizedSpeedAndDistanceInfo(telemetry, fatigueMeasurement);
                }
            }
        };
    }

    public final void startTelemetryTimer() {
        startTelemetryTimer(1000L);
    }

    /**
     * The old timer is cancelled first, so only one repeating post runs at a time.
     */
    public final void startTelemetryTimer(long delay) {
        stopTelemetryTimer();

        telemetryTimer = XertTimer.repeating(delay, this::postTelemetry);
    }

    public final void stopTelemetryTimer() {
        if (telemetryTimer != null) {
            telemetryTimer.cancel();
            telemetryTimer = null;
        }
    }

    public double getCurrentPower() {
        return currentPower;
    }

    public double getCurrentMpa() {
        return currentMpa;
    }

    public double getTargetMpa() { return mWorkout.getTargetMpa(); }

    public Double getGradePercent() {
        return mWorkout.current_set != null ?
                mWorkout.current_set.target_power.trainerPowerSlope :
                0.0;
    }

    public String getName() {
        return workoutName;
    }

    /**
     * For example, a workout target of 280, an offset of -10 and intensity 90 with tp 250 give 280
     * - 10 - 25 = 245. A negative sum returns 0.
     */
    public double getTargetPower() {
        if (isEmpty()) {
            return 0;
        }
        double target = mWorkout.getTargetPower();
        target += mShiftController.mDefaultParameters.mWorkoutParameters.PowerTargetOffset.doubleValue();
        // The intensity adjustment uses the workout's tp, not the athlete parameter.
        target += (workoutIntensity.doubleValue()/100. - 1.0) * mWorkout.tp;
        return Math.max(0, target);
    }

    public boolean hasTargetPower() {
        return !isEmpty();
    }

    public boolean hasTargetMpa() {
        return getTargetMpa() > 0;
    }

    /**
     * Each timer tile skips its own notification unless its whole-second value changed, so this
     * can be called often.
     */
    public void updateTimers() {
        intervalMeasurement.updateIfReady();
        timeElapsedMeasurement.updateIfReady();
        timeRemainingMeasurement.updateIfReady();
        postProgress();
    }

    public void onSetChanged(int prev_time, int current_time){
        setCountMeasurement.updateIfReady();

        for (WorkoutListener listener: workoutListeners){
            listener.onSetChanged(prev_time, current_time);
        }
    }

    public void didStartLastSet(){
        for (WorkoutListener listener: workoutListeners){
            listener.didStartLastSet();
        }
    }

    /**
     * A repeat add is ignored, so a listener never receives the same callback twice.
     */
    public void addWorkoutListener(WorkoutListener listener) {
        if (!workoutListeners.contains(listener)) {
            workoutListeners.add(listener);
        }
    }

    public void removeWorkoutListener(WorkoutListener listener) {
        workoutListeners.remove(listener);
    }

    public void setOnWorkoutChangedListener(Runnable onWorkoutChangedListener) {
        this.onWorkoutChangedListener = onWorkoutChangedListener;
    }

    /**
     * Sends a fixed 50 W power target to the trainer.
     */
    public final void stopFitnessEquipment(){
        new Parser.TargetPowerEvent(50.0d).post(mainServiceRef);
    }

    public Workout getWorkout() {
        return mWorkout;
    }

    /**
     * A null id does nothing, not even registering the listeners. Otherwise a stored workout is
     * resumed only when its total_progress is not negative. stop() writes -1, so a stopped workout
     * is not resumed.
     */
    public void reset(String activity_id) {
        if(activity_id == null) return;

        activity_tag = activity_id;
        RealmWorkout workout = RealmWorkout.get(activity_id);
        if(workout != null && workout.realmGet$total_progress() >= 0) {
            Workout workout1 = workout.get_workout(mShiftController);

            init(workout1);
            // The session check and the resume run on the main thread, after this method has
            // returned. A matching group session's start time is copied onto the workout before it
            // is resumed.
            MainThread.run(() -> {
                XertSession session = SessionManager.instance().currentSession();
                if (session.isInProgress() && session.hasWorkout() && session.isGroupActivity() && session.workoutId().equalsIgnoreCase(workout1.path)) {
                    workout1.setStartTimeSeconds(session.startTime());
                }
                WorkoutManager.instance().resumeWorkout(workout1);

            });

        }

        // The listeners and the timer are started even when no stored workout was found.
        fatigueListener.register();
        power_listener.register();
        startTelemetryTimer();
    }

    /**
     * Resets the trainer mode to AUTO and the power offset to 0; t0 is in seconds. After
     * registering, the first workout step runs immediately instead of waiting for data.
     */
    public void start() {
        mode.setValue(0.0);
        intensityMeasurement.updateIfReady();
        targetModeMeasurement.updateIfReady();
        mShiftController.mDefaultParameters.mWorkoutParameters.PowerTargetOffset.setValue(0.);
        long time = System.currentTimeMillis();
        t0 = time/1000;
        // inProgress is set before the workout starts, so any tile refreshed during mWorkout.start
        // already sees state 2.
        inProgress.set(true);
        mWorkout.start(this, activity_tag);
        fatigueListener.register();
        lastFatigueEventTime = Time.nowMillis();
        // Applies the same activity check as the fatigue listener; with no active activity, the
        // first step waits for a fatigue event.
        if (XertActivityManager.instance().isActive()) {
            mWorkout.workout_do_step(this, time);
            targetPowerMeasurement.updateIfReady();
            targetMpaMeasurement.updateIfReady();
        }
        // Moves the elapsed tile from "Start" to the running time.
        timeElapsedMeasurement.updateIfReady();
    }

    public void stop(){
        stop(null);
    }

    /**
     * The 50 W command is sent only for a workout that was running. The old workout is closed and
     * replaced by an empty one, and the stored copy is marked with -1 so reset() will not resume
     * it. The listener is then told once and dropped.
     */
    public void stop(Runnable stopped) {

        if (inProgress.get()) {
            stopFitnessEquipment();
            inProgress.set(false);
        }
        if(mWorkout != null) {
            mWorkout.close(mainServiceRef.get());
        }
        mWorkout = new Workout();
        targetPowerMeasurement.updateIfReady();
        targetMpaMeasurement.updateIfReady();

        // Opens the fatigue database for the current activity tag and closes it once the
        // transaction has finished.
        Realm fatigue_realm = Realm.getInstance(FatigueMeasurement.buildRealmConfig(activity_tag));
        if (fatigue_realm != null) {
            fatigue_realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmWorkout realmWorkout = realm.where(RealmWorkout.class).findFirst();
                    if (realmWorkout != null) {
                        realmWorkout.realmSet$total_progress(-1);
                    }
                    // The callback runs inside the write transaction, before the database is
                    // closed.
                    if (stopped != null) stopped.run();
                }
            });
            fatigue_realm.close();
        }

        workoutName = "";
        currentPower = 0;
        setCountMeasurement.updateIfReady();

        targetPowerMeasurement.updateIfReady();
        targetMpaMeasurement.updateIfReady();
        // Only the fatigue listener is removed; the power listener and the telemetry timer keep
        // running until close().
        fatigueListener.unregister();
        ActivityDataTracker.instance().onWorkoutStarted();

        if (onWorkoutChangedListener != null) {
            onWorkoutChangedListener.run();
            onWorkoutChangedListener = null; //don't retain the reference
        }

    }

    public void unregisterListeners() {
        onWorkoutChangedListener = null;
    }

    /**
     * Unregisters both listeners and stops the telemetry timer but does not stop the workout.
     */
    public void close() {
        power_listener.unregister();
        fatigueListener.unregister();
        stopTelemetryTimer();
    }

    public boolean isEmpty() {
        return mWorkout.set_list.isEmpty();
    }

    public boolean isStarted() {
        return inProgress.get();
    }

    public int getElapsedTime(){
        return mWorkout.getElapsedTime();
    }


    public int getSetProgressRemaining(){
        return mWorkout.getSetProgressRemaining();
    }

    public int getWorkoutLength(){
        return mWorkout.total_length;
    }

    /**
     * Pause, resume and restart do nothing for a workout with a scheduled start time, so a group
     * workout keeps its shared clock.
     */
    public void pause() {
        if (mWorkout.startTimeSeconds > 0L)
            return;
        mWorkout.pause();
    }

    public void resume() {
        if (mWorkout.startTimeSeconds > 0L)
            return;
        mWorkout.resume();
    }

    public void restart(){
        if (mWorkout.startTimeSeconds > 0L)
            return;
        // After the restart, the interval data is reset at the new progress, and listeners receive
        // that progress and the set's duration in milliseconds.
        mWorkout.restartInterval(this);
        int millis = mWorkout.getProgress();
        ActivityDataTracker.instance().resetWorkoutIntervalData(millis);
        this.onSetChanged(millis, mWorkout.current_set.target_power.getDuration());
    }

    public void skipForward() {
        this.skip();
    }

    public void skipBack(){
        this.back();
    }

    public void skip(){
        mWorkout.skip(this);
    }

    public void back(){
        mWorkout.back(this);
    }

    /**
     * Builds a new Workout from the given one's fields, so later changes to w do not reach
     * mWorkout.
     */
    public void init(Workout w) {
        mWorkout = new Workout(mShiftController, w.path, w.workout, null,
                w.startTimeSeconds, w.chatChannel, w.groupId);
        // Unlike stop(), the changed listener is run but kept, so it fires again on the next init
        // or stop.
        if (onWorkoutChangedListener != null)
            onWorkoutChangedListener.run();
        targetPowerMeasurement.updateIfReady();
        targetMpaMeasurement.updateIfReady();
        timeElapsedMeasurement.updateIfReady();

    }
}
