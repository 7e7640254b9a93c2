/*
 * Holds one workout: athlete parameters, metadata from a JSON summary, and a list of sets built by
 * decoding an encoded workout string in parseWorkout. start restores or creates the persisted
 * progress record, picks the current and next set, and announces the start. After that,
 * workout_do_step is called repeatedly: it advances the timers, moves to the next set when the
 * current one finishes, saves progress and posts target and beep events to the parent
 * WorkoutMeasurement. pause, resume, skip, restartInterval and close act on the same timers and
 * set references, and workout_lock guards set transitions. generateWorkoutGraph turns the set list
 * into chart entries and per-second zone colours.
 */
package com.velvono.common.workout;

import android.content.Context;

import androidx.core.graphics.ColorUtils;

import com.velvono.common.workout.WorkoutMeasurement.BasicProgressTimer;
import com.velvono.common.workout.WorkoutMeasurement.TestWorkoutSet;
import com.velvono.common.workout.WorkoutMeasurement.WexpProgressSet;
import com.velvono.libxert.ICallback;
import com.velvono.libxert.XertMath;
import com.velvono.xertebc.Fatigue.FatigueMeasurement;
import com.velvono.xertebc.Model.RealmWorkout;
import com.velvono.xertebc.MyApplication;
import com.velvono.xertebc.Receiver.AudioReceiver;
import com.velvono.xertebc.Receiver.Parser;
import com.velvono.xertebc.Receiver.Parser.ParsedDataEvent;
import com.velvono.xertebc.Receiver.Parser.TargetSlopeEvent;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.AndroidVersion;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.web_api_interface.RealmDataPoint;
import com.garmin.fit.Event;
import com.garmin.fit.EventType;
import com.github.mikephil.charting.data.Entry;

import io.realm.Realm;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class Workout {
    public String workout;
    public String path;
    public String name;

    // Inputs
    public final double pp;
    public final double tp;
    public final double hie;
    /**
     * Derived as tp - hie / 400; with the defaults of the no-controller constructor this is 250 -
     * 20000 / 400 = 200.
     */
    public final double ltp;
    public final double base_recovery;

    // Stats
    public double total_strain = 0.0;
    /**
     * liw, piw, lws and pws each add up the field of the same name from every target power that
     * yields a positive-duration set in parseWorkout, and total_strain is summed the same way.
     */
    public double liw = 0.0;
    public double piw = 0.0;
    public double lws = 0.0;
    public double pws = 0.0;

    public double difficulty_score = 0.0;
    public double xss = 0;
    /**
     * Length in milliseconds. It is either "adu" from the JSON times 1000, or the rounded-up sum
     * of set durations times 1000 after parseWorkout.
     */
    public int total_length;
    public String focusString = "";
    public String thumbnail = "";
    public String description = "";
    public String chatChannel = null;
    public String groupId = null;
    /**
     * A nonzero value marks a scheduled workout. Progress then follows the wall clock from this
     * second, and skip and back are refused.
     */
    public long startTimeSeconds = 0;
    public String owner = "";
    public TestWorkoutSet prev_set;
    /**
     * Starts true, so workout_do_step does nothing until start clears it.
     */
    public final AtomicBoolean paused = new AtomicBoolean(true);
    /**
     * Arms the single warning beep near the end of a set. It is re-armed once the remaining time
     * leaves the 8 to 10 second window.
     */
    public boolean shouldBeep = !AndroidVersion.isSimulator();

    /**
     * One decoded interval before expansion into sets. power_value and duration_value already hold
     * the result of parse_val for their type codes.
     */
    public static class WorkoutIntervalDefinition {
        public String set_name;
        public int power_type;
        public double power_value;
        public int duration_type;
        public double duration_value;
        /**
         * 0 by default. Markers of power type 64 set it to 1 (ramp from the previous definition's
         * power) and type 65 sets it to 2 (grade from the previous definition's power value).
         */
        public int specialInterval = 0;

        public WorkoutIntervalDefinition(String set_name, int power_type, double power_value, int duration_type, double duration_value) {
            this.set_name = set_name;
            this.power_type = power_type;
            this.power_value = power_value;
            this.duration_type = duration_type;
            this.duration_value = duration_value;
        }
    }

    /**
     * Ordered sets produced by parseWorkout. interval_index indexes into it, and start needs it
     * non-empty because it calls get on the stored index.
     */
    public final ArrayList<TestWorkoutSet> set_list = new ArrayList<>();
    /**
     * Index of the current set; it equals set_list.size() once the last set has finished, which
     * makes the next step stop the parent.
     */
    public int interval_index = 0;
    /**
     * Milliseconds of all completed sets, added to the current set's timer to give overall
     * progress.
     */
    public int total_progress = 0;

    /**
     * Held by workout_do_step, restartInterval and skip while they change set progress or move
     * between sets.
     */
    public final Object workout_lock = new Object();
    /**
     * current_set and next_set move forward together: when a set finishes, next_set becomes
     * current_set and the set after it is prepared as the new next_set.
     */
    public TestWorkoutSet current_set = null;
    public TestWorkoutSet next_set = null;
    /**
     * Counts elapsed workout time. Its speed is set to 1 while running and 0 while paused, and its
     * value is saved with each progress update.
     */
    public BasicProgressTimer elapsed_timer = new BasicProgressTimer();
    /**
     * Timestamp of the previous step. For unscheduled workouts the current set advances by the gap
     * between calls.
     */
    public long t_prev = System.currentTimeMillis();
    /**
     * Last target event actually posted, used to drop repeats within 3000 ms.
     */
    public ParsedDataEvent prev_target_event = null;

    /**
     * Fills the athlete inputs with fixed values (1200, 250, 20000, base recovery 0) and leaves
     * the set list empty. A null path becomes the empty string, so equals and close can read it
     * without a null check.
     */
    public Workout(String path) {
        this.path = path;
        pp = 1200.0;
        tp = 250.0;
        hie = 20000.0;
        ltp = tp - hie / 400.0;
        base_recovery = 0.0;

        this.workout = "";
        this.set_list.clear();
        this.path = (path == null) ? "" : path;
        this.total_length = 0;
    }

    public Workout () {
        this (null);
    }

    /**
     * Compares paths only, so two workouts loaded from the same path are equal even when their
     * progress differs.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof Workout) {
            return (this.path.equals(((Workout) other).path));
        }
        return false;
    }

    public String workoutId() {
        return path;
    }

    /**
     * The owner string matches "admin" in any letter case.
     */
    public boolean isSourceStandard() {
        return owner != null && owner.equalsIgnoreCase("admin");
    }

    public boolean isSourceCoach() {
        return owner != null && owner.equalsIgnoreCase("coach");
    }

    /**
     * Personal when there is no owner, an empty owner, or any owner that is neither admin nor
     * coach.
     */
    public boolean isSourcePersonal() {
        return owner == null || owner.length() == 0 || ( !isSourceStandard() && !isSourceCoach());
    }


    /**
     * Delegates with no schedule, chat channel or group.
     */
    public Workout(ShiftController controller, String path, String workout, JSONObject workout_details) {
        this(controller, path, workout, workout_details, null, null, null);
    }

    /**
     * Reads the athlete inputs from the controller's default parameters. When workout_details is
     * given, only its summary values are taken and no sets are decoded; when it is null, the
     * workout string is parsed into sets.
     */
    public Workout(ShiftController controller, String path, String workout, JSONObject workout_details,
                   Long startTimeSeconds,String chatChannel, String groupId) {
        this.pp = controller.mDefaultParameters.mAthleteParameters.Pmax.doubleValue();
        this.tp = controller.mDefaultParameters.mAthleteParameters.CriticalPower.doubleValue();
        this.hie = controller.mDefaultParameters.mAthleteParameters.wPrime.doubleValue();
        this.ltp = tp - hie / 400.0;
        this.base_recovery = controller.mDefaultParameters.mAthleteParameters.BaseRecovery.doubleValue();

        this.workout = workout;
        this.path = path;

        if (null != startTimeSeconds) {
            setStartTimeSeconds(startTimeSeconds);
        }

        if (null != chatChannel) {
            this.chatChannel = chatChannel;
        }

        if (null != groupId) {
            this.groupId = groupId;
        }

        // Each key falls back to 0 or "" when it is absent or of the wrong JSON type, because opt
        // returns null for missing keys and the instanceof checks reject other types.
        if (workout_details != null){
            Object v;
            v = workout_details.opt("difficulty");
            this.difficulty_score = (v instanceof  Number) ? ((Number) v).doubleValue() : 0.0;

            v = workout_details.opt("xss");
            this.xss = (v instanceof  Number) ? ((Number) v).doubleValue() : 0.0;

            v = workout_details.opt("adu");
            // "adu" is scaled by 1000 to milliseconds; for example 3600 becomes 3,600,000.
            this.total_length = (int) (1000 * ((v instanceof  Number) ? ((Number) v).doubleValue() : 0));

            v = workout_details.opt("name");
            this.name = (v instanceof String) ? (String) v : "";

            v = workout_details.opt("focus");
            this.focusString = (v instanceof String) ? (String) v : "";

            v = workout_details.opt("thumb");
            this.thumbnail = (v instanceof String) ? (String) v : "";

            v = workout_details.opt("description");
            this.description = (v instanceof String) ? (String) v : "";

            v = workout_details.opt("owner");
            this.owner = (v instanceof String) ? (String) v : "";
        } else {
            parseWorkout(workout);
        }
    }

    /**
     * A zero is ignored, so a zero read back from storage keeps an earlier start time in place.
     */
    public void setStartTimeSeconds(long startTimeSeconds) {
        if (0 != startTimeSeconds) {
            this.startTimeSeconds = startTimeSeconds;
        }
    }

    public int setCount() {
        return set_list.size();
    }

    public int intervalIndex() {
        return this.interval_index;
    }


    public long getStartTime() {
        return this.startTimeSeconds;
    }

    public boolean hasStartTime() {
        return getStartTime() != 0;
    }

    public boolean hasStartTimeInTheFuture() {
        return scheduledSecondsUntilStart() > 0;
    }

    /**
     * End equals start plus the length in whole seconds; it is 0 when the workout is not
     * scheduled.
     */
    public long getEndTime(){
        return hasStartTime() ? (startTimeSeconds + getLengthInSeconds()) : 0;
    }

    /**
     * At exactly the end second, neither hasEnded nor isScheduledWorkoutInProgress is true.
     */
    public boolean hasEnded() {
        return hasStartTime() && (System.currentTimeMillis()/1000 > getEndTime());
    }

    public boolean isScheduledWorkoutInProgress() {
        return hasStartTime() && (System.currentTimeMillis()/1000 < getEndTime());
    }

    /**
     * Negative once the start has passed. Without a start time it equals minus the current epoch
     * second.
     */
    public long scheduledSecondsUntilStart() {
        return getStartTime() - System.currentTimeMillis()/1000;
    }

    /**
     * 0 unless a scheduled workout is currently running.
     */
    public long scheduledSecondsRemaining() {
        if (!hasStartTime() || !isScheduledWorkoutInProgress()) {
            return 0;
        }

        return getEndTime() - System.currentTimeMillis()/1000;
    }

    public int getLength() {
        return total_length;
    }

    /**
     * Integer division drops partial seconds; 90,999 ms gives 90.
     */
    public int getLengthInSeconds() {
        return getLength() / 1000;
    }

    public double getStrainScore(){
        return xss;
    }

    public String focusType(){
        return focusString;
    }

    public double difficultyScore() {
        return difficulty_score;
    }

    /**
     * The star text comes from ShiftController for the stored difficulty score.
     */
    public String getDifficulty() {
        return ShiftController.getDifficultyStar(difficulty_score);
    }

    public String getFocus() {
        return focusString;
    }

    public String getThumb() {
        return thumbnail;
    }

    public String getDescription() {
        return description;
    }

    /**
     * 0 before a set is active. A scheduled workout measures milliseconds since its start second;
     * otherwise the value is completed-set time plus the current set's timer.
     */
    public int getProgress() {
        long system_timestamp = System.currentTimeMillis();

        if (current_set == null) {
            return 0;
        } else if (startTimeSeconds > 0) {
            return (int) (system_timestamp - startTimeSeconds*1000);
        } else {
            return total_progress + current_set.progress_timer.currentTimeMillis(system_timestamp);
        }
    }

    public int getIntervalProgress() {
        if (current_set == null) {
            return 0;
        } else {
            return current_set.progress_timer.currentTimeMillis();
        }
    }

    public int getIntervalProgressRemaining() {
        int result;

        if (current_set == null) {
            result = 0;
        } else {
            // Uses the evaluated target duration in seconds times 1000, so it can go negative if
            // the timer runs past that duration.
            result = (int) (current_set.target_power.target_duration_output*1000 - current_set.progress_timer.currentTimeMillis());
        }

        return result;
    }

    public int getIntervalProgressTotal() {
        int result;

        if (current_set == null) {
            result = 0;
        } else {
            result = (int) (current_set.target_power.target_duration_output*1000);
        }

        return result;
    }

    public int currentIntervalSecondsRemaining() {
        if (current_set == null) {
            return 0;
        } else {
            return getIntervalProgressRemaining()/ 1000;
        }
    }

    /**
     * Both values are cut to whole seconds first; for example 45,500 of 120,000 ms gives 45/120 =
     * 37 percent after truncation.
     */
    public int getIntervalProgressPercent() {
        int current_length_seconds = getIntervalProgress() / 1000;
        int total_length_seconds = getIntervalProgressTotal() / 1000;
        return (int) (100*((float)current_length_seconds/(float)total_length_seconds));
    }

    public int nextIntervalLengthSeconds() {
        return getNextIntervalProgressTotal()/1000;
    }

    public int getNextIntervalProgressTotal() {
        int result;

        if (next_set == null) {
            result = 0;
        } else {
            result = (int) (next_set.target_power.target_duration_output*1000);
        }

        return result;
    }

    /**
     * -1 means there is no active set; otherwise the target value is rounded to the nearest
     * integer.
     */
    public int getTargetMpa() {
        return (current_set == null) ? -1 : (int) Math.round(current_set.target_power.getTargetMpa());
    }

    public int getSetProgressRemaining() {
        int result;

        if (current_set == null) {
            result = 0;
        } else {
            // Uses the set's own duration and its uncapped timer, unlike
            // getIntervalProgressRemaining, which uses the evaluated target duration and the
            // progress timer.
            result = (current_set.target_power.getDuration() - current_set.uncapped_timer.currentTimeMillis());
        }

        return result;
    }

    /**
     * Can be negative once progress passes total_length, for example when a scheduled workout's
     * clock runs past its end.
     */
    public int getProgressRemaining() {
        return total_length - getProgress();
    }

    public int getWorkoutSecondsRemaining(){
        return getProgressRemaining() / 1000;
    }

    public int getWorkoutSecondsElapsed(){
        return getProgress() / 1000;
    }


    /**
     * Needs the set list to be filled first. It opens the progress store for the given address,
     * creates or resumes the stored record, positions the current set, then prepares targets and
     * announces the start. A null address or a null Realm aborts before any state changes.
     */
    public void start(final WorkoutMeasurement parent, final String address) {
        if(address == null){
            return;
        }
        Parser.TargetPowerEvent.enable();

        // Connect workout realm
        Realm realm = Realm.getInstance(FatigueMeasurement.buildRealmConfig(address));
        if (realm == null) {
            return;
        }

        final long system_timestamp = System.currentTimeMillis();
        // Runs the elapsed timer from zero. The stored elapsed time replaces this inside the
        // transaction when a record exists.
        elapsed_timer.setSpeed(1.0, 0, system_timestamp);

        // Clock Start
        try {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmWorkout realm_workout = realm.where(RealmWorkout.class).findFirst();
                // A new record starts at interval 0, and the lap is reset for a fresh start.
                if (realm_workout == null) {
                    realm_workout = realm.createObject(RealmWorkout.class);
                    initRealmWorkout(realm_workout, startTimeSeconds);
                    parent.mShiftController.resetLap();
                } else {
                    // A negative stored total progress is treated as an unusable record: it is
                    // replaced with a fresh one and the lap is reset.
                    if (realm_workout.realmGet$total_progress() < 0) {
                        realm_workout.deleteFromRealm();
                        realm_workout = realm.createObject(RealmWorkout.class);
                        initRealmWorkout(realm_workout, startTimeSeconds);
                        parent.mShiftController.resetLap();
                    }
                    // Resuming takes the start time and chat channel from storage, so a restarted
                    // session keeps its schedule. A stored 0 leaves the current start time
                    // unchanged.
                    setStartTimeSeconds(realm_workout.realmGet$start_time());
                    chatChannel = realm_workout.realmGet$chat_channel();
                }

                realm_workout.realmSet$path(path);
                realm_workout.realmSet$workout(workout);
                realm_workout.realmSet$start_time(startTimeSeconds);
                realm_workout.realmSet$chat_channel(chatChannel);

                String record = "realm_workout i: " + realm_workout.realmGet$interval_index() + "; t: " + realm_workout.realmGet$interval_progress();

                // Restores position. A stored index beyond the set list, for example after the
                // workout string changed, restarts from the first set with no completed time.
                interval_index = realm_workout.realmGet$interval_index();
                total_progress = realm_workout.realmGet$total_progress();
                if (interval_index >= set_list.size()) {
                    interval_index = 0;
                    total_progress = 0;
                }

                prev_set = current_set;
                // prev_set keeps the set that was current before this start call.
                current_set = set_list.get(interval_index);
                next_set = ((set_list.size() > (interval_index + 1)) ? set_list.get(interval_index + 1) : null);
                current_set.start(system_timestamp);
                // Puts the current set back at its stored millisecond position within the interval
                // and commits it at the same timestamp the set was started with.
                current_set.setProgressPosition(realm_workout.realmGet$interval_progress());
                current_set.commitProgress(system_timestamp);
                elapsed_timer.setSpeed(1.0, realm_workout.realmGet$elapsed_time(), system_timestamp);
            }
        });
        } finally {
            // The Realm is closed even if the transaction throws, and the rest of start then does
            // not run.
            realm.close();
        }
        // Cleared only after positioning, so workout_do_step cannot act on a half-restored state.
        paused.set(false);
        // The current target is computed and evaluated with zero time, zero starting value and
        // zero compensation.
        current_set.target_power.calc();
        current_set.target_power.eval();
        current_set.target_power.update(0, 0, 0);

        if (next_set != null) {
            next_set.target_power.calc();
            next_set.target_power.eval();
            // The next set is primed with its own initial value so its target can be shown before
            // it begins.
            next_set.target_power.update(0, next_set.target_power.initial_wexp, 0);
        }
        // Records the workout path and then a workout START event, both stamped with the current
        // time, once the application instance is available.
        MyApplication.request(parent.mainServiceRef.get(), new ICallback<MyApplication>() {
            @Override
            public void onResult(Exception exception, MyApplication app) {
                app.write(new RealmDataPoint(System.currentTimeMillis(), path));
                app.write(new RealmDataPoint(System.currentTimeMillis(),
                               RealmDataPoint.Type.EVENT,
                               Event.WORKOUT.getValue(),
                               EventType.START.getValue()));
            }
        });
        // Reports the set change first with 0 completed time. getCurrentSet then reports it again
        // with the restored total_progress.
        parent.onSetChanged(0, current_set.target_power.getDuration());
        parent.postEvent();
        getCurrentSet(parent);
    }

    /**
     * Resets position to the first interval at zero progress and stores the current elapsed time,
     * schedule and chat channel.
     */
    public final void initRealmWorkout(RealmWorkout realm_workout, long startTimeSeconds) {
        realm_workout.realmSet$interval_index(0);
        realm_workout.realmSet$interval_progress(0);
        realm_workout.realmSet$elapsed_time(elapsed_timer.currentTimeMillis());
        realm_workout.realmSet$start_time(startTimeSeconds);
        realm_workout.realmSet$chat_channel(chatChannel);
    }

    /**
     * Stops timers and the current set and drops all sets, so start needs a re-parse before it can
     * run again. The STOP event is written only for paths of at least 16 characters.
     */
    public void close(Context ctx) {
        paused.set(true);
        elapsed_timer.setSpeed(0.0, 0);
        if (current_set != null) {
            current_set.pause();
        }
        current_set = null;
        next_set = null;
        this.set_list.clear();
        if (null == path || path.length() < 16) {
            return;
        }
        MyApplication.request(ctx, new ICallback<MyApplication>() {
            @Override
            public void onResult(Exception exception, MyApplication app) {
                app.write(new RealmDataPoint(System.currentTimeMillis(), path));
                app.write(new RealmDataPoint(System.currentTimeMillis(),
                                             RealmDataPoint.Type.EVENT,
                                             Event.WORKOUT.getValue(),
                                             EventType.STOP.getValue()));
            }
        });
    }

    /**
     * Does nothing if already paused. Otherwise it stops the elapsed timer and pauses the current
     * set.
     */
    public void pause() {
        if (this.paused.get()) return;

        elapsed_timer.setSpeed(0.0, null);
        this.paused.set(true);
        elapsed_timer.setSpeed(0.0, null);
        if (current_set != null) {
            this.current_set.pause();
        }
    }

    /**
     * Does nothing unless paused. The timers are restarted before the flag is cleared, so a
     * concurrent step never sees the workout running with stopped timers.
     */
    public void resume() {
        if (!this.paused.get()) return;

        elapsed_timer.setSpeed(1.0, null);
        if (current_set != null) {
            this.current_set.resume();
        }
        this.paused.set(false);
    }

    public boolean isPaused() {
        return this.paused.get();
    }


    /**
     * One tick of the workout. Under the lock it updates the current target from the fatigue
     * value, handles the pre-end beep, advances set progress and either moves to the next set or
     * saves progress. Target and beep events are posted after the lock is released.
     */
    public void workout_do_step(final WorkoutMeasurement parent, final long system_timestamp) {
        if (this.paused.get()) return;
        ParsedDataEvent target_event = null;
        ParsedDataEvent apply_event = null;

        // Set transitions and progress updates happen under this lock so that skip and
        // restartInterval cannot change the set while it is being advanced.
        synchronized (this.workout_lock) {
            if (interval_index < set_list.size()) {

                if (current_set != null) {
                    // The target is updated with the set's elapsed milliseconds, the current value
                    // from fatigue measurement, and the ERG delay compensation setting.
                    int ts_ms = current_set.progress_timer.currentTimeMillis(system_timestamp);
                    double wexp = parent.mShiftController.mFatigueMeasurement.getWexpForWorkout();
                    current_set.target_power.update(ts_ms, wexp, parent.mShiftController.mDefaultParameters.mWorkoutParameters.ergModeDelayCompensation.doubleValue());
                    long set_progress_ms_remaining = parent.getSetProgressRemaining();

                    // The window of 8 to 10 seconds remaining fires one beep. Five seconds later
                    // the service is asked to show the next-interval warning; shouldBeep blocks
                    // repeats until the remaining time leaves the window.
                    if (set_progress_ms_remaining < 10_000 && set_progress_ms_remaining > 8_000) {
                        if (shouldBeep) {
                            apply_event = new AudioReceiver.BeepEvent(1, 1);
                            shouldBeep = false;

                            if (parent.mainServiceRef != null && parent.mainServiceRef.get() != null) {
                                MainThread.runAfterDelayInMillis(5_000, () -> parent.mainServiceRef.get().postNextIntervalWarning());
                            }
                        }
                    } else {
                        shouldBeep = true;
                    }

                    final long burnoff;

                    // A scheduled workout drives the set from the wall clock: milliseconds since
                    // the start second minus time already spent in completed sets. For example,
                    // 130,000 ms since start with 120,000 completed gives 10,000 ms into the
                    // current set.
                    if (startTimeSeconds > 0) {
                        burnoff = current_set.updateProgressDirectly(system_timestamp, (int)(system_timestamp - startTimeSeconds*1000 - total_progress));
                    } else {
                        // An unscheduled workout advances by the real gap since the previous step,
                        // so pauses between calls are not counted once t_prev is current.
                        burnoff = current_set.update(parent.mShiftController, system_timestamp, (int) (system_timestamp - t_prev));
                    }

                    // A non-negative burnoff means the current set has completed; a negative value
                    // means it is still running.
                    if (burnoff >= 0) {
                        current_set.stop();

                        interval_index++;
                        apply_event = new AudioReceiver.BeepEvent(1, 1);
                        // The finished set's full duration is added to completed time, and any
                        // manual power offset is reset for the next set.
                        total_progress += current_set.target_power.getDuration();
                        parent.mShiftController.mDefaultParameters.mWorkoutParameters.PowerTargetOffset.setValue(0.0);

                        // Clear memory from the computed LUT
                        if (current_set != null) {
                            current_set.target_power.clear_luts();
                        }

                        // When there is no next set, current_set becomes null and interval_index
                        // equals the list size, so the following step stops the parent.
                        if ((current_set = next_set) != null) {
                            RealmWorkout.next_interval(parent.activity_tag, interval_index, total_progress);
                            current_set.start(burnoff);
                            // Prepares the set after the new current one. When none remains, the
                            // parent is told on the executor that the last set has started.
                            if (interval_index + 1 < set_list.size()) {
                                next_set = set_list.get(interval_index + 1);
                                next_set.target_power.calc();
                                next_set.target_power.eval();
                                next_set.target_power.update(0, next_set.target_power.initial_wexp, 0);
                            } else {
                                next_set = null;
                                com.velvono.xertebc.XertApp.runOnExecutor(parent.mainServiceRef.get(), () -> {parent.didStartLastSet();});
                            }
                            parent.updateTimers();
                            parent.intensityMeasurement.updateIfReady();
                            // Reports the set change and immediately steps again with the same
                            // timestamp, so time left over from the finished set is applied to the
                            // new one.
                            com.velvono.xertebc.XertApp.runOnExecutor(parent.mainServiceRef.get(), new Runnable() {
                                @Override
                                public void run() {
                                    parent.onSetChanged(total_progress, current_set.target_power.getDuration());
                                    workout_do_step(parent, system_timestamp);
                                }
                            });
                        }
                        // A lap is closed on every set completion, including the last one.
                        parent.mShiftController.resetLap();
                    } else {
                        // Saves the interval position and elapsed time on every tick that does not
                        // finish a set, which start later restores.
                        RealmWorkout.save_progress(parent.activity_tag, current_set.progress_timer.currentTimeMillis(system_timestamp),
                                elapsed_timer.currentTimeMillis(system_timestamp));
                        parent.updateTimers();
                        // Only ticks that keep the current set produce a target event.
                        target_event = current_set.target_power.getTargetEvent(parent);
                    }

                    t_prev = system_timestamp;
                    parent.postEvent();
                }
            } else {
                // Past the last set the workout ends: the current set is dropped and the parent is
                // stopped.
                this.current_set = null;
                parent.stop();
            }
        }

        // Target events are posted only while the parent's mode is 0.
        if (parent.mode.intValue() == 0) {
            if (target_event != null) {
                // A new target is posted when none has been posted yet, when its class differs,
                // when getData differs by !=, or when more than 3000 ms have passed since the last
                // one posted.
                boolean post_target = prev_target_event  == null ||
                        (target_event.getClass() != prev_target_event.getClass()) ||
                        (target_event.getData() != prev_target_event.getData()) ||
                        (target_event.getSystemTimestamp() - prev_target_event.getSystemTimestamp()) > 3000;
                if (post_target) {
                    prev_target_event = target_event;
                    target_event.post(parent.mainServiceRef);
                }
            }
        }

        parent.intensityMeasurement.updateIfReady();

        // Beeps are never posted on a simulator.
        if (apply_event != null && !AndroidVersion.isSimulator()) {
            apply_event.post(parent.mainServiceRef);
        }
    }

    public double getTargetPower() {
        if (current_set != null) {
            return current_set.target_power.getTargetPowerDisplay();
        } else{
            return 0;
        }
    }

    public double getNextSetTargetPower() {
        if (next_set != null) {
            return next_set.target_power.getTargetPowerDisplay();
        } else {
            return 0;
        }
    }

    /**
     * Adds the manual offset and scales tp by the intensity percentage, then clamps at 0. For
     * example, intensity 110 with tp 250 adds (1.10 - 1) * 250 = 25 W to the compensated target.
     */
    public double getTargetPowerIntensityAdjusted(WorkoutMeasurement wm) {
        if (current_set != null) {
            return Math.max(0, current_set.target_power.getTargetPowerCompensated() + wm.mShiftController.mDefaultParameters.mWorkoutParameters.PowerTargetOffset.doubleValue() + (wm.workoutIntensity.doubleValue() / 100.0 - 1.0) * tp);
        } else {
            return 0;
        }
    }

    public double getNextTargetPowerIntensityAdjusted(WorkoutMeasurement wm) {
        if (next_set != null) {
            return Math.max(0, next_set.target_power.getTargetPowerCompensated() + wm.mShiftController.mDefaultParameters.mWorkoutParameters.PowerTargetOffset.doubleValue() + (wm.workoutIntensity.doubleValue() / 100.0 - 1.0) * tp);
        } else {
            return 0;
        }
    }

    /**
     * Walks every set in order, carrying the value returned by calcPoints from one set to the
     * next. It appends power and mpa chart points with x in minutes, and adds one zone colour per
     * whole second. It releases each set's points after use.
     */
    public void generateWorkoutGraph(List<Entry> mpa_values, List<Entry> ps_values, List<Integer> mpa_colors) {
        float calc_time = 0;
        double wexp = 0;
        float prev_time = 0;
        double prev_mpa = Double.MIN_VALUE;
        double prev_ps = Double.MIN_VALUE;
        int prev = 0;
        float prev_calc_time = 0;
        double prev_wexp = 0;
        double prev_power_out = 0;
        double prev_point_mpa = 0;
        double prev_point_ps = 0;

        // One colour per zone. A power between two boundaries is blended between the colours at
        // those indexes.
        int[] color_levels = {
            0xFF6F6F6F,
            0xFF699CFE,
            0xFF50E3C2,
            0xFFFFEF4C,
            0xFFFF5500,
            0xFFFF0C00,
            0xFFFF0C00,
        };

        double[] power_levels;
        // Zone boundaries. With tp 250 and hie 20000 they are about 183.3, 200 and 250; the two
        // upper bounds are recomputed each second from the interpolated fatigue value.
        double ltp = this.tp - hie/300.0;
        double s3p = this.tp - hie/400.0;
        double apc2 = this.tp;
        double mm3p = 0;
        double apc3 = 0;

        for (TestWorkoutSet set: set_list) {
            set.target_power.calc();
            set.target_power.eval();
            // Evaluates this set's points starting from the previous set's value and returns the
            // value at its end, which seeds the next set.
            wexp = set.target_power.calcPoints(wexp);
            final double[] ts_points = set.target_power.getTs();
            final double[] mpas_points = set.target_power.getMpas();
            final double[] ps_points = set.target_power.getPs();

            prev_calc_time = calc_time;

            for (int i = 0; i < ts_points.length; i++) {
                prev_time = calc_time;

                // Point times are offsets within the set, so the set's starting time is added to
                // get absolute seconds.
                calc_time = (float) (prev_calc_time + ts_points[i]);
                final double mpa = mpas_points[i];
                final double power_in = ps_points[i];

                boolean calc_ok = false;
                double power_out = 0;
                double calc_wexp = 0;

                // Interpolate one colour per second since the last computed point
                for (int j = prev+1; j <= calc_time; j++) {
                    // t is the fraction of the way from the last coloured second to this point.
                    // Power and the fatigue value are interpolated linearly from the last coloured
                    // point to this point.
                    double t = ((double) (j-prev))/(calc_time-prev);

                    power_out = prev_power_out + (power_in - prev_power_out) * t;
                    calc_wexp = prev_wexp + (wexp - prev_wexp) * t;

                    mm3p = XertMath.meanMaximalPower(300, pp, tp, calc_wexp, hie);
                    apc3 = XertMath.fatigueAdjustedPmax(pp, tp, calc_wexp, hie);

                    // The final boundary is Double.MAX_VALUE, so any power at or above 0 finds a
                    // zone in the loop below.
                    power_levels = new double[] { 0, ltp, s3p, apc2, mm3p, apc3, Double.MAX_VALUE };

                    for (int l = 1; l < power_levels.length; l++) {
                        if (power_out < power_levels[l]) {
                            // The position inside the zone becomes the blend ratio. For example,
                            // 225 W between 200 and 250 gives 0.5, halfway between the two
                            // colours.
                            float gradient = (float) ((power_out-power_levels[l-1])/(power_levels[l]-power_levels[l-1]));
                            mpa_colors.add(ColorUtils.blendARGB(color_levels[l-1], color_levels[l], gradient));

                            break;
                        }
                    }

                    calc_ok = true;
                }

                // The last coloured second and the values there move forward only when at least
                // one second was coloured, so short point gaps are joined with the next point.
                if (calc_ok) {
                    prev = (int) calc_time;
                    prev_power_out = power_out;
                    prev_wexp = calc_wexp;
                }

                // A set's first and last points are always plotted, so every set boundary appears
                // on the chart.
                boolean first_or_last = i == 0 || i == ts_points.length - 1;
                if (first_or_last) {
                    ps_values.add(new Entry(calc_time/60, (float) ps_points[i]));
                    prev_ps = ps_points[i];
                    mpa_values.add(new Entry(calc_time/60, (float) mpas_points[i]));
                    prev_mpa = mpa;
                } else {
                    // Between the ends, a jump of more than 10 from the last plotted value adds
                    // the previous point and the current one. This draws a step instead of a
                    // slope.
                    if (Math.abs(mpa-prev_mpa) > 10) {
                        mpa_values.add(new Entry(prev_time/60, (float) prev_point_mpa));
                        mpa_values.add(new Entry(calc_time/60, (float) mpas_points[i]));
                        prev_mpa = mpa;
                    }

                    if (Math.abs(power_in - prev_ps) > 10) {
                        ps_values.add(new Entry(prev_time/60, (float) prev_point_ps));
                        ps_values.add(new Entry(calc_time/60, (float) ps_points[i]));
                        prev_ps = power_in;
                    }
                }

                prev_point_mpa = mpa;
                prev_point_ps = power_in;
            }

            set.target_power.clearPoints();
        }
    }

    /**
     * Reports the current set with completed time and its duration; it does nothing when no set is
     * active.
     */
    public void getCurrentSet(final WorkoutMeasurement parent) {
        if (current_set != null) {
            parent.onSetChanged(total_progress, current_set.target_power.getDuration());
        }
    }

    public boolean isExecutingVariableLengthSmartInterval() {
        return isExecutingVariableLengthSmartInterval(current_set);
    }

    /**
     * Variable-length sets are exactly the WexpProgressSet instances, the same test as
     * isSmartDurationInterval.
     */
    public boolean isExecutingVariableLengthSmartInterval(TestWorkoutSet currentSet) {
        return isWexpTimer(currentSet);
    }

    public boolean isSmartDurationInterval(TestWorkoutSet currentSet) {
        return isWexpTimer(currentSet);
    }

    public boolean isExecutingSmartPowerInterval() {
        return isSmartPowerInterval(current_set);
    }

    public boolean isSmartPowerInterval(TestWorkoutSet currentSet) {
        return WorkoutUtils.isSmartPowerInterval(currentSet);
    }

    public String powerIntervalSubtype() {
        return powerIntervalSubtype(current_set);
    }

    /**
     * Returns null for sets that are not smart-power intervals.
     */
    public String powerIntervalSubtype(TestWorkoutSet set) {
        return isSmartPowerInterval(set) ? set.target_power.smartSubtype() : null;
    }

    public String powerIntervalGrade() {
        return powerIntervalGrade(current_set);
    }

    /**
     * Returns the stored grade as text only for smart-power sets whose subtype is slope-based;
     * otherwise it returns null.
     */
    public String powerIntervalGrade(TestWorkoutSet set) {
        return isSmartPowerInterval(set) && set.target_power.isSlopeSmartSubtype() ?
                String.valueOf(set.target_power.trainerPowerSlope) : null;
    }

    public boolean isWexpTimer() {
        return isWexpTimer(current_set);
    }

    /**
     * WexpProgressSet instances are the sets that parseWorkout creates when an interval has no
     * fixed duration.
     */
    public boolean isWexpTimer(TestWorkoutSet currentSet) {
        return currentSet instanceof WexpProgressSet;
    }

    /**
     * Moves the current set back to zero progress under the lock; completed sets and the elapsed
     * timer are left as they are.
     */
    public void restartInterval(WorkoutMeasurement parent){
        long system_timestamp = System.currentTimeMillis();

        synchronized (workout_lock) {
            if (current_set != null) {
                current_set.setProgressPosition(0);
                current_set.commitProgress(system_timestamp);
            }
        }
    }

    /**
     * Refused for scheduled workouts and when the current set is the last one. Otherwise the
     * current set jumps to its upper limit, and a step is run so the normal completion path
     * advances to the next set.
     */
    public void skip(WorkoutMeasurement parent) {
        if (startTimeSeconds != 0) {

            return;
        }

        final long system_timestamp = System.currentTimeMillis();

        synchronized (this.workout_lock) {
            if (next_set == null) {
                return;
            }

            if (current_set != null) {
                current_set.skipToUpperLimit();
                current_set.commitProgress(system_timestamp);
            }
        }

        // Runs outside the lock because workout_do_step takes the same lock itself.
        if (current_set != null) {
            workout_do_step(parent, system_timestamp);
        }
    }

    /**
     * Scheduled workouts cannot go back; otherwise the parent restarts.
     */
    public void back(WorkoutMeasurement parent) {
        if (startTimeSeconds != 0) {

            return;
        }

        parent.restart();
    }

    /**
     * Scheduled workouts measure from the start second on the wall clock; others use the elapsed
     * timer, which stops while paused.
     */
    public int getElapsedTime(){
        return startTimeSeconds > 0 ? (int)(System.currentTimeMillis() - startTimeSeconds*1000) : elapsed_timer.currentTimeMillis();
    }


    /**
     * Converts a value of the given type code into a value in the units of pp and tp. Codes not
     * listed pass the value through unchanged.
     */
    public final double parse_val(int power_type, double power_value) {
        switch (power_type) {
            case 10:
                // Percentage of the span from tp to pp: with tp 250, pp 1200 and value 50, the
                // result is 250 + 950 * 0.5 = 725.
                power_value = tp + (pp - tp)*power_value*0.01;
                break;

            case 1:
                // Percentage of tp: value 80 with tp 250 gives 200.
                power_value = tp*power_value*0.01;
                break;

            case 2:
                // Percentage of ltp: value 90 with ltp 200 gives 180.
                power_value = ltp*power_value*0.01;
                break;

            case 3:
                // Percentage of pp: value 50 with pp 1200 gives 600.
                power_value = pp*power_value*0.01;
                break;

            case 4:
                // Passes 60 times the value as the duration to MeanMaximalPower with a fatigue
                // input of 0.
                power_value = XertMath.MeanMaximalPower(60*power_value, pp, tp, 0, hie);
                break;
        }

        return power_value;
    }

    /**
     * Decodes the text into bytes, then reads the bytes with a state machine. The flow is: name
     * length, name, then repeat groups made of a group name, power and duration definitions, and a
     * negative repeat count. Each finished group is expanded into sets, and the running total
     * length and fatigue value are carried from one set to the next.
     */
    public final void parseWorkout (String input) {
        total_length = 0;
        int i, state = 0, len = 0;
        byte num_bytes = 0;

        this.set_list.clear();
        // Each group of four characters becomes three bytes, so the input is padded to a multiple
        // of four first.
        int pad = input.length() % 4;

        // Pad with the zero character up to whole groups of four
        if (pad == 1) {
            input += "YYY";
        } else if (pad == 2) {
            input += "YY";
        } else if (pad == 3) {
            input += "Y";
        }

        int iLen = input.length();
        ArrayDeque<Byte> q = new ArrayDeque<>();
        byte byte2, byte3, byte4;

        for (i = 0; i < iLen; i += 4) {

            byte2 = BASE64_DECODE_KEY[input.charAt(i)];
            byte3 = BASE64_DECODE_KEY[input.charAt(i + 1)];
            byte4 = BASE64_DECODE_KEY[input.charAt(i + 2)];

            // Four 6-bit group values are packed into 24 bits, first character lowest. The three
            // bytes are emitted starting with the highest.
            int X = byte2 | (byte3 << 6) | (byte4 << 12) | (BASE64_DECODE_KEY[input.charAt(i + 3)] << 18);

            q.addLast((byte) ((X & 0xFF0000)>>>16));
            q.addLast((byte) ((X & 0x00FF00)>>>8));
            q.addLast( (byte) (X & 0x0000FF));
        }

        List<WorkoutIntervalDefinition> interval_definitions = new ArrayList<>();
        int n = 0;
        int bytes_per_value = 0;
        int fv_type = 0;
        int power_type = 0;
        ByteBuffer buffer = ByteBuffer.allocate(4);
        double p_pc = 0;
        double wexp = 0;
        double total_duration_s = 0;
        int total_duration_ceil_s = 0;
        int prev_duration_ceil_s = 0;
        String interval_name = "";

        // The 4-byte values are read as floats in the platform's native byte order.
        buffer.order(ByteOrder.nativeOrder());

        for (byte k : q) {
            switch (state) {
                case 0:
                    // start packet
                    num_bytes = k;
                    interval_name = "";
                    // A name length of zero or less stays in state 0, so the next byte is read as
                    // a name length again.
                    if (k > 0) {
                        state = 1;
                    } else {
                        state = 0;
                    }
                    n = 0;
                    break;

                case 1:
                    // Workout name
                    interval_name += ((char) k);
                    n += 1;

                    if (n == num_bytes) {
                        state = 2;
                        name = interval_name;
                    }
                    break;

                // Each group starts with a name-length byte. The definitions collected for the
                // previous group are dropped here.
                case 2:
                    // Start of repeat group
                    num_bytes = k;
                    interval_name = "";
                    interval_definitions = new ArrayList<>();
                    state = 3;
                    n = 0;
                    break;

                case 3:
                    // Group name
                    interval_name += ((char) k);
                    n += 1;

                    if (n == num_bytes) {
                        state = 4;
                    } else {
                        state = 3;
                    }
                    break;
                // State 4 expects a power type code and state 6 a duration type code; in either
                // state a negative byte instead closes the group.
                case 4:
                case 6: {
                    // Start of definition, or end of group when negative
                    if (k < 0) {
                        // The group is expanded num_repeats times. target_powers keeps one target
                        // per definition slot so each repeat can reuse the tables computed for
                        // that slot in the previous repeat.
                        int num_repeats = -k;
                        final int num_intervals_in_repeat = interval_definitions.size();
                        WorkoutMeasurement.TestTargetPower[] target_powers = new WorkoutMeasurement.TestTargetPower[num_intervals_in_repeat];

                        i = 0;
                        while (i < num_repeats) {
                            int j = 0;
                            while (j < num_intervals_in_repeat) {

                                WorkoutIntervalDefinition interval_definition = interval_definitions.get(j);
                                double duration_s = -1;
                                double mean_max_time_in_high_intensity_event_s = -1;

                                // Duration type 0 gives a fixed duration in seconds. Any other
                                // type gives no fixed duration; instead hie * sqrt((pp - value) /
                                // (pp - tp)) is used. With the default inputs and a value of 725,
                                // this is 20000 * sqrt(0.5), about 14142.
                                if (interval_definition.duration_type == 0) {
                                    duration_s = interval_definition.duration_value;
                                } else {
                                    mean_max_time_in_high_intensity_event_s = hie * Math.sqrt((pp - interval_definition.duration_value) / (pp - tp));
                                }

                                WorkoutMeasurement.TestTargetPower target_power = null;

                                switch (interval_definition.power_type) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                        // A ramp is built only when the definition follows another
                                        // one and has a fixed positive duration. Without a fixed
                                        // duration target_power stays null and no set is added.
                                        if (interval_definition.specialInterval == 1 && j > 0) {
                                            // Ramp from the previous interval's power
                                            double last_power = parse_val(interval_definition.power_type, interval_definitions.get(j - 1).power_value);
                                            double value = interval_definition.power_value;
                                            if (duration_s > 0) {
                                                target_power = new WorkoutMeasurement.RampTargetPower(value, last_power, duration_s, pp, tp, hie, this.base_recovery);
                                            }
                                        } else if (Math.abs(interval_definition.power_value - tp) < 0.01) {
                                            target_power = new WorkoutMeasurement.ThresholdTargetPower(pp, tp, hie, this.base_recovery);
                                        } else if (interval_definition.power_value > tp) {
                                            target_power = new WorkoutMeasurement.AboveThresholdFixedTargetPower(interval_definition.power_value, pp, tp, hie, this.base_recovery);
                                        } else {
                                            target_power = new WorkoutMeasurement.BelowThresholdFixedTargetPower(interval_definition.power_value, pp, tp, hie, this.base_recovery);
                                        }
                                        // A grade marker makes the target report a slope equal to
                                        // the previous definition's power value, and its event
                                        // override emits a TargetSlopeEvent.
                                        if (interval_definition.specialInterval == 2 && j > 0) {
                                            double grade = interval_definitions.get(j - 1).power_value;

                                            if (target_power != null) {
                                                target_power.trainerPowerTargetType = "SLOPE";
                                                target_power.trainerPowerSlope = grade;
                                                target_power.targetEventOverride = new Util.FunctionTU<ParsedDataEvent, WorkoutMeasurement>() {
                                                    @Override
                                                    public ParsedDataEvent eval(WorkoutMeasurement wm) {
                                                        return new TargetSlopeEvent(grade);
                                                    }
                                                };
                                            }
                                        }
                                        break;

                                    case 16:
                                    case 17:
                                    case 18:
                                    case 19:
                                    case 20:
                                    case 21:
                                        // These types always get a positive duration: an unknown
                                        // one becomes 1 second, which also makes the set created
                                        // below a fixed-duration set.
                                        if (!(duration_s > 0)) {
                                            // Duration unknown
                                            duration_s = 1;
                                        }
                                        double pcp_non_linear;
                                        // Type 21 is read as code 10 (span between tp and pp);
                                        // types 16 to 20 are read as codes 0 to 4, where code 0
                                        // leaves the value unchanged.
                                        if (interval_definition.power_type == 21) {
                                            pcp_non_linear = parse_val(10, interval_definition.power_value);
                                        } else {
                                            pcp_non_linear = parse_val(interval_definition.power_type - 16, interval_definition.power_value);
                                        }
                                        // Same square-root form as the duration conversion. For
                                        // 725 with pp 1200 and tp 250 it gives about 14142.
                                        double ft = Math.sqrt((pp - pcp_non_linear)/(pp - tp))*hie;
                                        target_power = new WorkoutMeasurement.TargetWexpTargetPower(ft, pp, tp, hie, this.base_recovery);
                                        break;

                                    case 64:
                                        // Ramp Up
                                        if (j+1 < interval_definitions.size()) {
                                            // A marker only flags the following definition; it
                                            // produces no target power, so no set is added for it.
                                            interval_definitions.get(j+1).specialInterval = 1;
                                        }
                                        break;

                                    case 65:
                                        // Grade for the next interval
                                        if (j+1 < interval_definitions.size()) {
                                            // Flags the following definition to use this marker's
                                            // power value as its grade; no set is added for the
                                            // marker.
                                            interval_definitions.get(j+1).specialInterval = 2;
                                        }
                                        break;

                                    case 5:
                                        // Rate scaled by tp squared over pp: value 100 with tp 250
                                        // and pp 1200 gives 100 * 62500 / 120000, about 52.08.
                                        double xss_rate = interval_definition.power_value * (tp * tp) / (pp * 100.0);
                                        target_power = new WorkoutMeasurement.XssRateTargetPower(xss_rate, pp, tp, hie, this.base_recovery);
                                        break;

                                    default:
                                        // Any other power type code aborts parsing of the whole
                                        // workout.
                                        throw new IllegalStateException("Invalid power type: " + interval_definition.power_type
                                                + "; for interval: " + interval_definition.set_name + "; workout: " + name);
                                }

                                if (target_power != null) {
                                    // Fixed durations are cut to whole seconds. The running
                                    // fatigue value is passed so each set starts from where the
                                    // previous one left off.
                                    target_power.set_targets((int) duration_s, wexp, mean_max_time_in_high_intensity_event_s);

                                    // Reuses the tables computed for the same slot in the previous
                                    // repeat, then releases them from the old target so only one
                                    // holder keeps them.
                                    if (target_powers[j] != null) {
                                        target_power.ps_lut = target_powers[j].ps_lut;
                                        target_power.ts_pos = target_powers[j].ts_pos;
                                        target_power.ts_neg = target_powers[j].ts_neg;
                                        target_power.wexps_lut = target_powers[j].wexps_lut;

                                        // Clear memory from the computed LUT
                                        target_powers[j].clear_luts();
                                        target_powers[j] = target_power;
                                    } else {
                                        target_powers[j] = target_power;
                                    }

                                    // Pre-calculate the lookups and evaluate the target
                                    target_power.calcIfNeeded();
                                    target_power.eval();

                                    double set_duration = target_power.target_duration_output;

                                    // Targets that evaluate to no positive duration add nothing to
                                    // length, fatigue, strain or the set list.
                                    if (set_duration > 0) {
                                        total_duration_s += set_duration;
                                        total_duration_ceil_s = (int) Math.ceil(total_duration_s);
                                        // Advances the fatigue value along this target's table by
                                        // the whole-second increase in total length. For example,
                                        // a running total of 90.4 s rounds up to 91; after 60,
                                        // that is 31 seconds. Set boundaries therefore stay on
                                        // whole seconds.
                                        double interp = target_power.interp(target_power.wexps_lut, target_power.ts_lut, wexp);
                                        wexp = target_power.interp(target_power.ts_lut, target_power.wexps_lut, interp + total_duration_ceil_s - prev_duration_ceil_s);

                                        total_strain += target_power.total_strain;
                                        liw += target_power.liw;
                                        piw += target_power.piw;
                                        lws += target_power.lws;
                                        pws += target_power.pws;

                                        // Sets with a fixed duration advance by time; the others
                                        // are WexpProgressSet instances, which isWexpTimer
                                        // identifies.
                                        set_list.add(((duration_s > 0) ?
                                            (new WorkoutMeasurement.FixedDurationSet(interval_name, target_power)) :
                                            (new WorkoutMeasurement.WexpProgressSet(interval_name, target_power)))
                                        );
                                        prev_duration_ceil_s = total_duration_ceil_s;
                                    }
                                }

                                j++;
                            }
                            i++;
                        }

                        // Clear memory from the computed LUT
                        for (int k1=0; k1 < num_intervals_in_repeat; k1++) {
                            // Tables still held after the last repeat are released once the group
                            // is expanded.
                            if (target_powers[k1] != null) {
                                target_powers[k1].clear_luts();
                                target_powers[k1] = null;
                            }
                        }

                        // After a group, the next byte starts another group.
                        state = 2;
                    } else {
                        // A non-negative byte is a type code: state 4 moves to 5 (power value) and
                        // state 6 moves to 7 (duration value), each reading four bytes.
                        state += 1;
                        fv_type = (int) k;
                        bytes_per_value = 4;
                        len = 0;
                    }

                    break;
                }

                case 5:
                    // Power Value
                    buffer.put(k);

                    len += 1;
                    if (len == bytes_per_value) {
                        ((Buffer) buffer).rewind();
                        // The power value is converted by its own type code, and that code is kept
                        // as the interval's power type.
                        p_pc = parse_val(fv_type, buffer.getFloat());
                        ((Buffer) buffer).clear();
                        power_type = fv_type;
                        state = 6;
                    } else {
                        state = 5;
                    }
                    break;

                case 7:
                    // Time Value
                    buffer.put(k);
                    len += 1;
                    if (len == bytes_per_value) {
                        ((Buffer) buffer).rewind();
                        // The duration value is converted through parse_val using its duration
                        // type code as the power-type argument.
                        double d_s = parse_val(fv_type, buffer.getFloat());
                        ((Buffer) buffer).clear();

                        // Each complete power and duration pair becomes one definition in the
                        // current group, named after the group.
                        interval_definitions.add(new WorkoutIntervalDefinition(interval_name, power_type, p_pc, fv_type, d_s));

                        state = 4;
                    } else {
                        state = 7;
                    }
                    break;
            }
        }

        // Length is the rounded-up total of set seconds, in milliseconds.
        total_length = total_duration_ceil_s*1000;
        if (this.xss == 0) {
            // A strain score is derived only when the JSON summary did not provide one.
            this.xss = this.total_strain * 100 * pp / (3.6 * tp * tp) / 1000.0;
        }
    }

    /**
     * Indexed by character code to give each character's 6-bit group value; characters beyond the
     * table's length throw.
     */
    public static byte [] BASE64_DECODE_KEY = {
            0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
            0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
            0,19,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
            22,24,15,10,45,34,50,57,31,47,0,0,0,0,0,0,
            0,39,12,60,30,44,43,1,55,49,33,17,27,23,6,14,
            38,53,36,8,56,7,46,58,54,0,51,0,0,0,0,0,
            0,63,40,18,28,3,48,41,16,20,37,13,21,29,59,62,
            4,35,9,52,61,25,5,42,2,26,11,0,0,0,32
    };

    /**
     * Decodes only enough of the text to return the leading name, without building any sets.
     */
    public static String get_workout_name (String input) {
        int state = 0;
        String final_string = "";

        int iLen = input.length();
        ArrayDeque<Byte> q = new ArrayDeque<>();
        int ip;
        byte byte2, byte3, byte4;

        ip = 0;

        int n = 0;

        byte interval_name_size = 0;

        // Reads four characters per pass with no padding step.
        while (ip < iLen) {
            byte2 = BASE64_DECODE_KEY[input.charAt(ip++)];
            byte3 = BASE64_DECODE_KEY[input.charAt(ip++)];
            byte4 = BASE64_DECODE_KEY[input.charAt(ip++)];

            // Same 24-bit packing as parseWorkout; the bytes are consumed as soon as they are
            // decoded.
            int X = byte2 | (byte3 << 6) | (byte4 << 12) | (BASE64_DECODE_KEY[input.charAt(ip++)] << 18);
            q.addLast( (byte) ((X & 0xFF0000)>>>16));
            q.addLast( (byte) ((X & 0x00FF00)>>>8));
            q.addLast( (byte) (X & 0x0000FF));

            // Consume decoded bytes as they arrive, stopping once the name is complete
            while (!q.isEmpty()) {
                switch (state) {
                    case 0:
                        // start packet
                        interval_name_size = q.removeFirst();
                        state = 1;
                        break;

                    case 1:
                        // Workout name
                        final_string += ((char) q.removeFirst().byteValue());
                        n += 1;

                        // Returns as soon as the name has its stated length. A length byte of zero
                        // or less never matches, so everything decoded after it is returned.
                        if (n == interval_name_size) {
                            return final_string;
                        }
                        break;
                }
            }
        }

        return final_string;
    }

}
