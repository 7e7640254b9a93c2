/*
 * Holds one structured workout and drives it during a ride. The constructors build it in one of
 * two ways: from a JSON summary, which fills only the descriptive fields, or by decoding a compact
 * text string into a list of interval sessions, each wrapping a power model. During the ride,
 * update() is called repeatedly with the current time. Under the shared lock it feeds live power
 * into the current interval, detects when that interval finishes, advances to the pre-built next
 * one and records progress in Realm. After the lock is released it publishes target, working-power
 * and alert samples. The time and target getters read the same current and next interval fields.
 */
package app.trainer;

import android.content.Context;
import android.os.AsyncTask;

import com.velvono.xertebc.XertApp;

import io.realm.Q_2;
import io.realm.log.RealmLog;

import java.lang.ref.Reference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.calc.PrivateKeyReader;
import app.model.ModelHolder;
import app.power.RideSession;
import app.ride.RideTask;
import app.ride.SessionHelper;
import app.ride.data.RealmWorkout;
import app.ride.data.RideSample;
import app.ride.data.WorkoutUpdateTask;
import app.rules.RulesState;
import app.sensors2.BaseSample;
import app.sensors2.ClampedPowerDataPoint;
import app.sensors2.IntegerValue;
import app.sensors2.PowerSample2;
import app.sensors2.TargetPowerDataPoint;
import app.state.RideHolder;
import app.sync2.TaskDispatcher;
import app.ui2.NumericSetting;
import app.ui2.PersistedSetting;
import app.ui2.PhysiologyDefaults;
import app.util2.PermissionHelper;
import org.json.JSONObject;

public final class WorkoutPlan {

    /**
     * The raw encoded workout string this plan was built from; it is an empty string in the
     * no-argument constructor.
     */
    public final String encodedData;
    /**
     * Identity of the plan; equals() compares plans by this value alone.
     */
    public String key;
    public String title;
    public int intervalCount;
    /**
     * The decoded ModelSession objects, in ride order, with repeated groups already unrolled; it
     * stays empty when the plan is built from JSON.
     */
    public final ArrayList intervals;
    /**
     * Position of currentInterval within intervals; update() advances it by one each time an
     * interval finishes.
     */
    public int index;
    /**
     * Total duration in millis of all intervals already finished, so the workout-wide time is this
     * value plus the time into the current interval.
     */
    public int offset;
    public int duration; // total duration in millis
    public double totalWork;
    public double difficulty;
    public double xss;
    public String focus;
    public String thumb;
    public String description;
    public String sourceId;
    public String tag;
    /**
     * The athlete values below come from the physiology settings, or are fixed defaults in the
     * no-argument constructor. They are the reference points for scalePower() and for every model
     * built during decoding.
     */
    public final double maxPower;
    public final double ftp;
    public final double wPrime;
    public final double minPower;
    public final double baseline;
    /**
     * Scheduled start as epoch seconds (it is compared against currentTimeMillis / 1000); 0 means
     * the plan is not scheduled and time comes from the accumulators instead.
     */
    public long startTime;
    public String owner;
    /**
     * While this flag is true, update() returns at once without touching any state; both
     * constructors start it as true.
     */
    public final AtomicBoolean active;
    /**
     * Arms the one-shot warning shown near the end of an interval. It starts false on an emulator,
     * and update() sets it again once the warning window has passed.
     */
    public boolean alertShown;
    /**
     * Guards currentInterval, nextInterval, index and offset while update() and resetInterval()
     * change them.
     */
    public final Object lock;
    /**
     * The interval being ridden, and the one after it whose models are prepared ahead of time so
     * the switch in update() does not have to build tables.
     */
    public ModelSession currentInterval;
    public ModelSession nextInterval;
    /** The trainer target the workout sets (shown in AUTO mode); null when it sets none. */
    public DoubleMetric target;
    /**
     * Workout-wide elapsed counter, used by elapsed() and for the total progress written while an
     * interval is running.
     */
    public final Accumulator clock;
    /**
     * Last target sample published as a notification; update() compares new targets against it to
     * drop repeats.
     */
    public BaseSample lastNotification;

    // Maps characters of the encoded workout to their 6-bit values
    public static final byte[] lookupTable = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 19, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 22, 24, 15, 10, 45, 34, 50, 57, 31, 47, 0, 0,
            0, 0, 0, 0, 0, 39, 12, 60, 30, 44, 43, 1, 55, 49, 33, 17, 27, 23, 6, 14, 38, 53, 36, 8, 56, 7, 46, 58, 54,
            0, 51, 0, 0, 0, 0, 0, 0, 63, 40, 18, 28, 3, 48, 41, 16, 20, 37, 13, 21, 29, 59, 62, 4, 35, 9, 52, 61, 25, 5,
            42, 2, 26, 11, 0, 0, 0, 32};

    /**
     * Builds an empty plan with no intervals and fixed defaults: maxPower 1200, ftp 250, W′ 20000
     * and minPower 200. Those defaults match the derived rule used elsewhere, 250 − 20000 / 400 =
     * 200. The key is set to an empty string so that equals() has a non-null value to compare.
     */
    public WorkoutPlan() {
        this.key = null;
        this.intervals = new ArrayList();
        this.index = 0;
        this.offset = 0;
        this.duration = 0;
        this.totalWork = 0.0;
        this.difficulty = 0.0;
        this.xss = 0.0;
        this.focus = "";
        this.thumb = "";
        this.description = "";
        this.sourceId = null;
        this.tag = null;
        this.startTime = 0L;
        this.owner = "";
        this.active = new AtomicBoolean(true);
        this.alertShown = !PermissionHelper.isEmulator();
        this.lock = new Object();
        this.currentInterval = null;
        this.nextInterval = null;
        this.clock = new Accumulator();
        this.lastNotification = null;
        this.maxPower = 1200.0;
        this.ftp = 250.0;
        this.wPrime = 20000.0;
        this.minPower = 200.0;
        this.baseline = 0.0;
        this.encodedData = "";
        this.intervals.clear();
        this.key = "";
        this.duration = 0;
    }

    /**
     * Returns the slope percent as text only for models marked "SLOPE", which decoding does for a
     * spec preceded by a type-65 spec; otherwise it returns null.
     */
    public static String getSlopeLabel(final ModelSession modelSession) {
        if (!ModelLabels.hasModel(modelSession) || !modelSession.model.modeName.equals("SLOPE")) {
            return null;
        }
        final PowerModel model = modelSession.model;
        return String.valueOf(model.slopePercent);
    }

    /**
     * When scheduled, startTime is converted from seconds to millis and subtracted from now,
     * giving millis since the planned start; otherwise the workout clock's count at this instant
     * is used.
     */
    public final int elapsed() {
        if (this.startTime > 0L) {
            return (int)(System.currentTimeMillis() - this.startTime * 1000L);
        }
        final Accumulator clock = this.clock;
        clock.getClass();
        return clock.getCount(System.currentTimeMillis());
    }

    /**
     * Returns the end as epoch seconds by adding the millisecond duration divided by 1000. For
     * example, a start of 1000 and a duration of 3,600,000 ms give 4600; an unstarted plan gives
     * 0.
     */
    public final long endTime() {
        if (this.isStarted()) {
            return this.startTime + this.duration / 1000;
        }
        return 0L;
    }

    /**
     * Intensity is a percent that shifts the target by a share of ftp. With intensity 110 and ftp
     * 250 the shift is (1.10 − 1) × 250 = 25 W, added to the next model's power, and the result
     * never drops below 0.
     */
    public final double nextTargetPower(final WorkoutController workoutController) {
        final ModelSession nextInterval = this.nextInterval;
        if (nextInterval != null) {
            return Math.max(0.0, (workoutController.workoutIntensity.value / 100.0 - 1.0) * this.ftp + nextInterval.model.getPower());
        }
        return 0.0;
    }

    /**
     * Workout-wide position in millis. When scheduled, it is millis since the start; otherwise it
     * is the finished-interval offset plus the current interval's fast counter. It is 0 when no
     * interval is running.
     */
    public final int currentTime() {
        final long currentTimeMillis = System.currentTimeMillis();
        final ModelSession currentInterval = this.currentInterval;
        if (currentInterval != null) {
            if (this.startTime > 0L) {
                return (int)(currentTimeMillis - this.startTime * 1000L);
            }
            return this.offset + currentInterval.fastStats.getCount(currentTimeMillis);
        }
        return 0;
    }

    /**
     * Counts down using the slow counter, while currentTime() and getStepElapsedMs() use the fast
     * counter, so the two views can differ for the same interval.
     */
    public final int remainingTime() {
        final ModelSession currentInterval = this.currentInterval;
        if (currentInterval != null) {
            return currentInterval.model.getDurationMillis() - this.currentInterval.slowStats.getCount(System.currentTimeMillis());
        }
        return 0;
    }

    /** Length of the current interval in millis; 0 when none is running. */
    public final int stepDurationMs() {
        final ModelSession currentInterval = this.currentInterval;
        return currentInterval != null ? currentInterval.model.getDurationMillis() : 0;
    }

    /** Millis into the current interval; 0 when none is running. */
    public final int getStepElapsedMs() {
        final ModelSession currentInterval = this.currentInterval;
        return currentInterval != null ? currentInterval.fastStats.getCount(System.currentTimeMillis()) : 0;
    }

    @Override
    public final boolean equals(final Object o) {
        // Two plans are equal when their keys match, whatever their intervals or metadata.
        return o instanceof WorkoutPlan && this.key.equals(((WorkoutPlan) o).key);
    }

    /**
     * Same intensity rule as nextTargetPower(), applied to the interval being ridden. For example,
     * intensity 90 with ftp 250 subtracts 25 W from the model power, with the result floored at 0.
     */
    public final double currentTargetPower(final WorkoutController workoutController) {
        final ModelSession currentInterval = this.currentInterval;
        if (currentInterval != null) {
            return Math.max(0.0, (workoutController.workoutIntensity.value / 100.0 - 1.0) * this.ftp + currentInterval.model.getPower());
        }
        return 0.0;
    }

    /**
     * Any non-zero startTime counts as started, including a start that is still in the future.
     */
    public final boolean isStarted() {
        return this.startTime != 0L;
    }

    /**
     * True only while the scheduled start, in epoch seconds, is still ahead of the current time in
     * seconds.
     */
    public final boolean isScheduled() {
        return this.startTime - System.currentTimeMillis() / 1000L > 0L;
    }

    /**
     * Active means started and not yet past endTime(), both compared in epoch seconds.
     */
    public final boolean isActive() {
        return this.isStarted() && System.currentTimeMillis() / 1000L < this.endTime();
    }

    /**
     * Converts a stored value to watts according to its type code. Types 1, 2 and 3 are
     * percentages of ftp, minPower and maxPower. Type 4 passes value × 60 and the athlete values
     * to computeStepValue. Type 10 places the value as a percent of the gap between ftp and
     * maxPower: 50 gives 250 + 950 × 0.5 = 725. Types 0, 5, 11 and any other code return the value
     * unchanged.
     */
    public final double scalePower(final double value, final int type) {
        if (type != 0 && type != 5) {
            if (type != 11) {
                if (type == 1) {
                    return this.ftp * value * 0.01;
                }
                if (type == 2) {
                    return this.minPower * value * 0.01;
                }
                if (type == 3) {
                    return this.maxPower * value * 0.01;
                }
                if (type == 4) {
                    return PrivateKeyReader.computeStepValue(value * 60.0, this.maxPower, this.ftp, 0.0, this.wPrime);
                }
                if (type == 10) {
                    return this.ftp + (this.maxPower - this.ftp) * value * 0.01;
                }
            }
        }
        return value;
    }

    /**
     * Rewinds the current interval to position 0 and commits that position at the current time,
     * under the lock so it cannot race with update().
     */
    public final void resetInterval() {
        final long currentTimeMillis = System.currentTimeMillis();
        synchronized (this.lock) {
            final ModelSession currentInterval = this.currentInterval;
            if (currentInterval != null) {
                currentInterval.pendingOffset = 0;
                currentInterval.commitSample(currentTimeMillis);
            }
        }
    }

    /**
     * Moves the current interval's position to its end, so the next update goes on to the
     * following interval. Callers hold the lock.
     */
    public final void finishCurrent() {
        // Setting the pending position to the full model duration lets the next nextInterval() or
        // fast counter check report the interval as finished.
        final ModelSession currentInterval = this.currentInterval;
        if (currentInterval != null) {
            currentInterval.pendingOffset = currentInterval.model.getDurationMillis();
            currentInterval.commitSample(System.currentTimeMillis());
        }
    }

    /**
     * One tick of the running workout. It moves the current interval forward, advances to the next
     * interval when the current one finishes, and publishes samples. Only the state changes happen
     * under the lock; publishing happens after it is released, so listeners never run while the
     * lock is held.
     */
    public final void update(final WorkoutController workoutController, final long currentTime) {
        if (this.active.get()) {
            return;
        }
        BaseSample task = null;
        BaseSample value = null;
        BaseSample baseSample = null;
        synchronized (this.lock) {
            // Once index runs past the last interval, the else branch ends the workout and clears
            // the shared ride and session holders.
            if (this.index < this.intervals.size()) {
                final ModelSession session = this.currentInterval;
                if (session != null) {
                    final PowerModel model = session.model;
                    final int fastCount = session.fastStats.getCount(currentTime);
                    final RideSample rideData = ((RideSession)workoutController.service.target).rideDataAlt;
                    // Both models are advanced with the same rules setting and elapsed count. The
                    // main model takes the alternate ride power (0 when there is no sample yet),
                    // while the working model takes a process-noise value from the ride's Kalman
                    // state.
                    model.update(rideData != null ? rideData.getPowerCurrent() : 0.0, ((PersistedSetting)((RulesState)((ModelHolder)workoutController.service.source).rulesState).source).value, fastCount);
                    final int workingCount = this.currentInterval.fastStats.getCount(currentTime);
                    this.currentInterval.workingModel.update(((RideSession)workoutController.service.target).rideData.kalmanState.processNoise, ((PersistedSetting)((RulesState)((ModelHolder)workoutController.service.source).rulesState).source).value, workingCount);
                    final long remainingTime = workoutController.workout.remainingTime();
                    // A 2-second window between 10 s and 8 s before the interval ends. The first
                    // tick inside it emits alert value 2 and schedules RideTask 2 to run 5 s later
                    // if a context is still alive. Further ticks in the window emit nothing, and
                    // the first tick outside it re-arms the alert.
                    if (remainingTime < 10000L && remainingTime > 8000L) {
                        if (this.alertShown) {
                            value = new IntegerValue(2);
                            this.alertShown = false;
                            final Reference context = workoutController.context;
                            if (context != null && context.get() != null) {
                                PermissionHelper.runDelayed(new RideTask(workoutController, 2), 5000L);
                            }
                        }
                        else {
                            value = null;
                        }
                    }
                    else {
                        this.alertShown = true;
                        value = null;
                    }
                    long finishTime;
                    // For a scheduled plan, the position comes from wall time. Time since start
                    // minus the offset of finished intervals gives the millis into this interval:
                    // start 100 s, now 130,000 ms and offset 20,000 give 10,000. A negative value
                    // means the interval has not begun yet, so its target is zeroed and its
                    // position held at 0.
                    if (this.startTime > 0L) {
                        final ModelSession currentInterval = this.currentInterval;
                        final int intervalElapsed = (int)(currentTime - this.startTime * 1000L - this.offset);
                        finishTime = -1L;
                        if (intervalElapsed < 0) {
                            currentInterval.setTargetPower(0.0);
                            currentInterval.pendingOffset = 0;
                        }
                        else {
                            currentInterval.setTargetPower(1.0);
                            currentInterval.pendingOffset = intervalElapsed;
                            currentInterval.commitSample(currentTime);
                            final Accumulator fastStats = currentInterval.fastStats;
                            // finishTime stays −1 until the fast counter reports the interval
                            // finished, and only then does the advance branch below run.
                            if (fastStats.finished) {
                                finishTime = fastStats.finishTime;
                            }
                        }
                    }
                    else {
                        // For an unscheduled plan, the interval itself decides whether it has
                        // ended, returning its finish time or a negative value.
                        finishTime = this.currentInterval.nextInterval(workoutController.service, currentTime);
                    }
                    BaseSample targetSample = null;
                    BaseSample workingSample;
                    // Advance branch: finish the interval, signal value 1, add its length to
                    // offset and free the finished models' tables before the reference moves to
                    // the prepared next interval.
                    if (finishTime >= 0L) {
                        this.currentInterval.startSafely();
                        ++this.index;
                        value = new IntegerValue(1);
                        final int totalProgress = this.offset += this.currentInterval.model.getDurationMillis();
                        final ModelSession finishedInterval = this.currentInterval;
                        if (finishedInterval != null) {
                            final PowerModel model2 = finishedInterval.model;
                            model2.upperSums = null;
                            model2.lowerSums = null;
                            model2.activeCurve = null;
                            model2.powerValues = null;
                            model2.positions = null;
                            final PowerModel workingModel = finishedInterval.workingModel;
                            workingModel.upperSums = null;
                            workingModel.lowerSums = null;
                            workingModel.activeCurve = null;
                            workingModel.powerValues = null;
                            workingModel.positions = null;
                        }
                        // nextInterval is null after the last interval. In that case the progress
                        // write and preparation below are skipped, the lap session is still set
                        // up, and the index check on the following tick ends the workout.
                        this.currentInterval = this.nextInterval;
                        if (this.currentInterval != null) {
                            final String sessionId = workoutController.sessionId;
                            final int intervalIndex = this.index;
                            // Writes the new interval index, 0 progress and the total progress
                            // into the single RealmWorkout record, so the ride can resume from the
                            // interval boundary.
                            final Q_2 realm = Q_2.N(RideSession.openRealm(sessionId));
                            if (realm != null) {
                                realm.o();
                                realm.k();
                                realm.b();
                                try {
                                    final RealmWorkout realmWorkout = (RealmWorkout)realm.R(RealmWorkout.class).e();
                                    if (realmWorkout != null) {
                                        realmWorkout.setIntervalIndex(intervalIndex);
                                        realmWorkout.setIntervalProgress(0);
                                        realmWorkout.setTotalProgress(totalProgress);
                                    }
                                    realm.q();
                                }
                                catch (Throwable e) {
                                    // On any failure, the transaction is cancelled when one is
                                    // open, otherwise a log line is written. The store is then
                                    // closed and the throwable rethrown, which stops this tick
                                    // before the new interval is reset.
                                    if (realm.E()) {
                                        realm.d();
                                    }
                                    else {
                                        RealmLog.c("Could not cancel transaction, not currently in a transaction.");
                                    }
                                    realm.close();
                                    throw e;
                                }
                                realm.close();
                            }
                            // The new interval starts counting from the finish time of the
                            // previous one rather than from now, so no time is lost between
                            // intervals.
                            this.currentInterval.reset(finishTime);
                            // Prepares the interval after the new current one. It builds its
                            // tables and curves and positions both models at the main model's
                            // start, so the next switch is instant. When none is left, RideTask 3
                            // is queued instead.
                            if (this.index + 1 < this.intervals.size()) {
                                (this.nextInterval = (ModelSession)this.intervals.get(this.index + 1)).model.buildTables();
                                this.nextInterval.model.computeCurves();
                                final PowerModel model3 = this.nextInterval.model;
                                model3.update(model3.startPosition, 0.0, 0);
                                this.nextInterval.workingModel.buildTables();
                                this.nextInterval.workingModel.computeCurves();
                                final ModelSession next = this.nextInterval;
                                next.workingModel.update(next.model.startPosition, 0.0, 0);
                            }
                            else {
                                this.nextInterval = null;
                                XertApp.runOnExecutor((Context)workoutController.context.get(), new RideTask(workoutController, 3));
                            }
                            workoutController.refreshFields();
                            workoutController.controlSource.notifyListeners();
                            XertApp.runOnExecutor((Context)workoutController.context.get(), new ActionTask(this, workoutController, currentTime, 0));
                        }
                        // Runs on every interval finish, including the last one.
                        workoutController.service.setupLapSession();
                        workingSample = null;
                    }
                    else {
                        // Running branch: persists interval and total progress off the calling
                        // thread, then builds the target sample. A calibrated model (a slope
                        // interval) sends its constant power as-is; any other model sends its
                        // power shifted by intensity.
                        final String sessionId = workoutController.sessionId;
                        final int intervalProgress = this.currentInterval.fastStats.getCount(currentTime);
                        final int totalElapsed = this.clock.getCount(currentTime);
                        AsyncTask.execute(new WorkoutUpdateTask(sessionId, intervalProgress, totalElapsed));
                        workoutController.refreshFields();
                        final PowerModel model4 = this.currentInterval.model;
                        final Calibration calibration = model4.calibration;
                        if (calibration != null) {
                            targetSample = new PowerSample2(calibration.value);
                        }
                        else {
                            // Here difficulty shifts the target by a share of this workout's ftp,
                            // as in currentTargetPower.
                            targetSample = new ClampedPowerDataPoint(model4.getPower() + (workoutController.workoutIntensity.value / 100.0 - 1.0) * this.ftp);
                        }
                        // The working model's power is published as a separate sample, alongside
                        // the trainer target.
                        workingSample = new TargetPowerDataPoint(this.currentInterval.workingModel.getPower());
                    }
                    workoutController.saveSnapshot();
                    // From here on, baseSample holds the trainer target and task holds the
                    // working-power sample.
                    baseSample = targetSample;
                    task = workingSample;
                }
            }
            else {
                // Reached once every interval has been used: the workout is cancelled and the
                // shared ride and session holders stop pointing at it.
                this.currentInterval = null;
                workoutController.cancelWorkout(null);
                RideHolder.getInstance().activeWorkout = null;
                SessionHelper.getInstance().state = null;
            }
        }
        // The working-power sample is only published while the weak context still refers to
        // something.
        if (task != null && workoutController.context.get() != null) {
            task.publishTo((Context)workoutController.context.get());
            baseSample.getValue();
        }
        // The target is sent only in mode 0. It is resent only when its class or value differs
        // from the last one sent, or the last one is more than 3000 ms older. A target repeated
        // every tick therefore goes out at most every 3 s.
        if ((int)workoutController.modeOption.value == 0 && baseSample != null && (this.lastNotification == null || baseSample.getClass() != this.lastNotification.getClass() || baseSample.getValue() != this.lastNotification.getValue() || baseSample.getTimestamp() - this.lastNotification.getTimestamp() > 3000L)) {
            this.lastNotification = baseSample;
            baseSample.publishWeak(workoutController.context);
        }
        workoutController.controlSource.notifyListeners();
        // Alert values (2 near the end of an interval, 1 on a finish) are never published on an
        // emulator.
        if (value != null && !PermissionHelper.isEmulator()) {
            value.publishWeak(workoutController.context);
        }
    }

    /**
     * Convenience form with no scheduled start, source id or tag.
     */
    public WorkoutPlan(final TaskDispatcher taskDispatcher, final String key, final String encodedData, final JSONObject jsonObject) {
        this(taskDispatcher, key, encodedData, jsonObject, null, null, null);
    }

    /**
     * With a JSON object, fills only the summary fields and leaves intervals empty. Otherwise it
     * decodes encodedData into interval sessions and derives duration and, when needed, xss. The
     * athlete values are read first because decoding scales every power against them.
     */
    public WorkoutPlan(final TaskDispatcher taskDispatcher, final String key, final String encodedData, final JSONObject jsonObject, final Long startTime, final String sourceId, final String tag) {
        this.intervals = new ArrayList();
        this.index = 0;
        this.offset = 0;
        this.duration = 0;
        this.totalWork = 0.0;
        this.difficulty = 0.0;
        this.xss = 0.0;
        this.focus = "";
        this.thumb = "";
        this.description = "";
        this.sourceId = null;
        this.tag = null;
        this.startTime = 0L;
        this.owner = "";
        this.active = new AtomicBoolean(true);
        this.alertShown = !PermissionHelper.isEmulator();
        this.lock = new Object();
        this.currentInterval = null;
        this.nextInterval = null;
        this.clock = new Accumulator();
        this.lastNotification = null;
        final PhysiologyDefaults physiologyDefaults = (PhysiologyDefaults)((ModelHolder)taskDispatcher.source).physiology;
        this.maxPower = ((NumericSetting)physiologyDefaults.peakPower).value;
        this.ftp = ((NumericSetting)physiologyDefaults.thresholdPower).value;
        this.wPrime = ((NumericSetting)physiologyDefaults.highIntensityEnergy).value;
        // minPower is ftp less W′ / 400; for example, 250 − 20000 / 400 = 200 W.
        this.minPower = this.ftp - this.wPrime / 400.0;
        this.baseline = ((PersistedSetting)physiologyDefaults.recoverability).value;
        this.encodedData = encodedData;
        this.key = key;
        // A null or zero start leaves the plan unscheduled, since isStarted() treats 0 as not
        // started.
        if (startTime != null && startTime != 0L) {
            this.startTime = startTime;
        }
        if (sourceId != null) {
            this.sourceId = sourceId;
        }
        if (tag != null) {
            this.tag = tag;
        }
        // Each field falls back to 0 or an empty string when it is missing or has the wrong JSON
        // type. "adu" is read as seconds and stored in millis, so 3600 becomes 3,600,000.
        if (jsonObject != null) {
            final Object opt = jsonObject.opt("difficulty");
            double doubleValue = 0.0;
            double doubleValue2;
            if (opt instanceof Number) {
                doubleValue2 = ((Number)opt).doubleValue();
            }
            else {
                doubleValue2 = 0.0;
            }
            this.difficulty = doubleValue2;
            final Object opt2 = jsonObject.opt("xss");
            if (opt2 instanceof Number) {
                doubleValue = ((Number)opt2).doubleValue();
            }
            this.xss = doubleValue;
            final Object opt3 = jsonObject.opt("adu");
            double doubleValue3;
            if (opt3 instanceof Number) {
                doubleValue3 = ((Number)opt3).doubleValue();
            }
            else {
                doubleValue3 = 0.0;
            }
            this.duration = (int)(doubleValue3 * 1000.0);
            final Object opt4 = jsonObject.opt("name");
            String title;
            if (opt4 instanceof String) {
                title = (String)opt4;
            }
            else {
                title = "";
            }
            this.title = title;
            final Object opt5 = jsonObject.opt("focus");
            String focus;
            if (opt5 instanceof String) {
                focus = (String)opt5;
            }
            else {
                focus = "";
            }
            this.focus = focus;
            final Object opt6 = jsonObject.opt("thumb");
            String thumb;
            if (opt6 instanceof String) {
                thumb = (String)opt6;
            }
            else {
                thumb = "";
            }
            this.thumb = thumb;
            final Object opt7 = jsonObject.opt("description");
            String description;
            if (opt7 instanceof String) {
                description = (String)opt7;
            }
            else {
                description = "";
            }
            this.description = description;
            final Object opt8 = jsonObject.opt("owner");
            String owner;
            if (opt8 instanceof String) {
                owner = (String)opt8;
            }
            else {
                owner = "";
            }
            this.owner = owner;
            // The JSON form returns here without decoding, so intervals, intervalCount and the
            // models stay empty.
            return;
        }
        // Decoding resets the plan's duration, interval list and count before reading anything.
        String concat = encodedData;
        this.duration = 0;
        this.intervals.clear();
        this.intervalCount = 0;
        // Pads the input with "Y" characters before decoding in groups of four. A remainder of 2
        // falls through and gets two characters, and a remainder of 3 gets one, bringing both to a
        // multiple of four.
        switch (encodedData.length() % 4) {
            case 2: {
                concat = encodedData + "Y";
            }
            case 1: {
                concat = concat + "Y";
                break;
            }
            case 3: {
                concat = encodedData + "Y";
                break;
            }
        }
        // Decode groups of four characters into three bytes
        final int length = concat.length();
        // Collects the decoded bytes in order; the state machine below reads them one at a time.
        final ArrayDeque<Byte> arrayDeque = new ArrayDeque<Byte>();
        int i = 0;
        while (i < length) {
            // Each of the four characters is mapped to a 6-bit value through lookupTable. A
            // character code past the table's end would throw.
            final byte b = WorkoutPlan.lookupTable[concat.charAt(i)];
            final byte b2 = WorkoutPlan.lookupTable[concat.charAt(i + 1)];
            final byte b3 = WorkoutPlan.lookupTable[concat.charAt(i + 2)];
            final byte b4 = WorkoutPlan.lookupTable[concat.charAt(i + 3)];
            i += 4;
            // The first character supplies the lowest 6 bits and the fourth the highest, and the
            // 24 bits are emitted high byte first. For example, values 1, 0, 0, 0 give bits = 1
            // and the bytes 0, 0, 1.
            final int bits = b | b2 << 6 | b3 << 12 | b4 << 18;
            arrayDeque.addLast((byte)((0xFF0000 & bits) >>> 16));
            arrayDeque.addLast((byte)((bits & 0xFF00) >>> 8));
            arrayDeque.addLast((byte)(bits & 0xFF));
        }
        // Parse the byte stream: the title, then named groups of interval specs
        List specs = new ArrayList();
        // Holds the four bytes of one float field, read back in the device's native byte order.
        final ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.order(ByteOrder.nativeOrder());
        // lastCeil ends up as the rounded-up total seconds of every interval that has a positive
        // duration, and becomes the plan duration.
        int lastCeil = 0;
        byte fieldCode = 0;
        int state = 0;
        byte powerType = 0;
        int charCount = 0;
        byte textLength = 0;
        int fieldSize = 0;
        int fieldBytes = 0;
        int previousCeil = 0;
        String text = "";
        double firstValue = 0.0;
        double totalSeconds = 0.0;
        double position = 0.0;
        // A state machine over the bytes. States 0–1 read the length-prefixed title, 2–3 a
        // length-prefixed group label, 4–5 a type code and first float, and 6–7 a kind code and
        // second float. A negative byte in state 4 or 6 closes the group.
        for (final byte b6 : arrayDeque) {
            switch (state) {
                case 0: {
                    charCount = 0;
                    // A title length of 0 or less keeps the machine in state 0, so such bytes are
                    // skipped until a positive length arrives.
                    state = b6 > 0 ? 1 : 0;
                    text = "";
                    textLength = b6;
                    break;
                }
                case 1: {
                    text += (char)b6;
                    ++charCount;
                    // The title is complete once as many characters as the length byte announced
                    // have been read. Each byte becomes one char directly, with no charset
                    // decoding.
                    if (charCount == textLength) {
                        this.title = text;
                        state = 2;
                    }
                    break;
                }
                // Each group starts with a fresh spec list and a label; the label is reused as the
                // name of every session the group produces.
                case 2: {
                    specs = new ArrayList();
                    textLength = b6;
                    charCount = 0;
                    text = "";
                    state = 3;
                    break;
                }
                case 3: {
                    text += (char)b6;
                    ++charCount;
                    state = charCount == textLength ? 4 : 3;
                    break;
                }
                // State 4 expects the first field of a spec and state 6 the second. A non-negative
                // byte is stored as the field's type code and moves to the next state, which reads
                // 4 bytes of float.
                case 4:
                case 6: {
                    if (b6 < 0) {
                        // A negative byte closes the group and gives its repeat count
                        final int repeats = -b6;
                        final int size = specs.size();
                        final PowerModel[] array = new PowerModel[size];
                        // Every spec in the group is built repeats times in order. For example, a
                        // closing byte of −3 over specs A and B gives A, B, A, B, A, B.
                        for (int j = 0; j < repeats; ++j) {
                            for (int n14 = 0; n14 < size; ++n14) {
                                final IntervalSpec spec = (IntervalSpec)specs.get(n14);
                                final int kind = spec.kind;
                                double weight = spec.weight;
                                double balanceTarget;
                                // Kind 0 keeps the second value as the model's weight with no
                                // balance target. Any other kind turns that value into a target
                                // power and derives the balance target sqrt((maxPower − power) /
                                // (maxPower − ftp)) × W′. With 1200, 250, 20000 and a power of
                                // 725, that gives sqrt(0.5) × 20000 ≈ 14142, and the weight
                                // becomes −1.
                                if (kind == 0) {
                                    balanceTarget = -1.0;
                                }
                                else {
                                    balanceTarget = Math.sqrt((this.maxPower - weight) / (this.maxPower - this.ftp)) * this.wPrime;
                                    weight = -1.0;
                                }
                                final int type = spec.type;
                                final double rawPower = spec.rawPower;
                                PowerModel model;
                                // Power types 0–4 build a curve model. If the previous spec was
                                // type 64 (flag 1), a lookup model spans from the previous power
                                // to this one, but only with a positive weight. Otherwise the
                                // model is chosen by whether the power is at ftp (within 0.01),
                                // above it or below it.
                                if (type == 0 || type == 1 || type == 2 || type == 3 || type == 4) {
                                    if (spec.flag == 1 && n14 > 0) {
                                        final double scalePower = this.scalePower(((IntervalSpec)specs.get(n14 - 1)).rawPower, type);
                                        if (weight > 0.0) {
                                            model = new LookupCurveModel(spec.rawPower, scalePower, weight, this.maxPower, this.ftp, this.wPrime, this.baseline);
                                        }
                                        else {
                                            model = null;
                                        }
                                    }
                                    else if (Math.abs(rawPower - this.ftp) < 0.01) {
                                        model = new CurveModel(this.maxPower, this.ftp, this.wPrime, this.baseline);
                                    }
                                    else if (spec.rawPower > this.ftp) {
                                        model = new CurveModel(spec.rawPower, this.maxPower, this.ftp, this.wPrime, this.baseline, 0);
                                    }
                                    else {
                                        model = new CurveModel(spec.rawPower, this.maxPower, this.ftp, this.wPrime, this.baseline, 1);
                                    }
                                    // If the previous spec was type 65 (flag 2), this model
                                    // becomes a slope interval: the previous spec's power is used
                                    // as the slope percent and as a constant calibration power.
                                    if (spec.flag == 2 && n14 > 0 && model != null) {
                                        final double rawPower2 = ((IntervalSpec)specs.get(n14 - 1)).rawPower;
                                        model.modeName = "SLOPE";
                                        model.slopePercent = rawPower2;
                                        model.calibration = new ConstantPower(rawPower2);
                                    }
                                }
                                else if (type != 5) {
                                    // Types 64 and 65 produce no interval of their own. They only
                                    // flag the following spec in the group, and that flag persists
                                    // into later repeats.
                                    if (type != 64) {
                                        if (type != 65) {
                                            switch (type) {
                                                case 16:
                                                case 17:
                                                case 18:
                                                case 19:
                                                case 20:
                                                case 21: {
                                                    // Types 16–21 rescale the stored value: 16–20 by
                                                    // type code minus 16 (0–4), and 21 by code 10. The
                                                    // result is turned into an erg balance target with
                                                    // the same sqrt rule. Type 17 with 100 gives 250 W,
                                                    // so sqrt(950 / 950) × 20000 = 20000. A weight of 0
                                                    // or less is raised to 1.
                                                    if (!(weight > 0.0)) {
                                                        weight = 1.0;
                                                    }
                                                    double scalePower2;
                                                    if (type == 21) {
                                                        scalePower2 = this.scalePower(rawPower, 10);
                                                    }
                                                    else {
                                                        scalePower2 = this.scalePower(rawPower, type - 16);
                                                    }
                                                    model = new ErgModel(Math.sqrt((this.maxPower - scalePower2) / (this.maxPower - this.ftp)) * this.wPrime, this.maxPower, this.ftp, this.wPrime, this.baseline);
                                                    break;
                                                }
                                                default: {
                                                    // Any other type code aborts the whole construction
                                                    // with an exception that names the interval and the
                                                    // workout.
                                                    throw new IllegalStateException("Invalid power type: " + type + "; for interval: " + spec.label + "; workout: " + this.title);
                                                }
                                            }
                                        }
                                        else {
                                            final int n20 = n14 + 1;
                                            if (n20 < specs.size()) {
                                                ((IntervalSpec)specs.get(n20)).flag = 2;
                                            }
                                            model = null;
                                        }
                                    }
                                    else {
                                        final int n21 = n14 + 1;
                                        if (n21 < specs.size()) {
                                            ((IntervalSpec)specs.get(n21)).flag = 1;
                                        }
                                        model = null;
                                    }
                                }
                                else {
                                    // Type 5 passes ftp² × value / (maxPower × 100) to the model.
                                    // For example, ftp 250, maxPower 1200 and value 60 give 62500
                                    // × 60 / 120000 = 31.25.
                                    model = new XssrModel(this.ftp * this.ftp * rawPower / (this.maxPower * 100.0), this.maxPower, this.ftp, this.wPrime, this.baseline);
                                }
                                if (model != null) {
                                    // Weight is truncated to an int. The running position carries
                                    // over from the previous interval, so each model starts where
                                    // the last one left off.
                                    model.setTargets((int)weight, position, balanceTarget);
                                    // array holds the model built for this spec slot in the
                                    // previous repeat. The new model takes over its tables and the
                                    // old one drops them, so only one copy of the tables exists
                                    // per slot.
                                    final PowerModel previousModel = array[n14];
                                    if (previousModel != null) {
                                        model.powerValues = previousModel.powerValues;
                                        model.upperSums = previousModel.upperSums;
                                        model.lowerSums = previousModel.lowerSums;
                                        model.positions = previousModel.positions;
                                        previousModel.upperSums = null;
                                        previousModel.lowerSums = null;
                                        previousModel.activeCurve = null;
                                        previousModel.powerValues = null;
                                        previousModel.positions = null;
                                        array[n14] = model;
                                    }
                                    else {
                                        array[n14] = model;
                                    }
                                    // Tables are built only while the model's active flag is set,
                                    // and the flag is then cleared. A model that has taken over
                                    // tables from an earlier repeat is expected to skip this
                                    // build.
                                    if (model.active) {
                                        model.buildTables();
                                        model.active = false;
                                    }
                                    model.computeCurves();
                                    final double duration = model.duration;
                                    // Models with no positive duration add no session and no time.
                                    if (duration > 0.0) {
                                        totalSeconds += duration;
                                        // Time is accumulated as exact seconds and rounded up as a
                                        // running total, so rounding does not pile up from
                                        // interval to interval. For example, 30.4 s then 30.4 s
                                        // gives ceilings of 31 and then 61, not 62.
                                        final int ceil = (int)Math.ceil(totalSeconds);
                                        final double interpolate = PowerModel.interpolate(model.positions, model.activeCurve, position);
                                        // Moves the position through the model's curve by the
                                        // rounded seconds this interval added (ceil −
                                        // previousCeil). The result is the starting position for
                                        // the next model.
                                        position = PowerModel.interpolate(model.activeCurve, model.positions, interpolate + ceil - previousCeil);
                                        this.totalWork += model.energyDelta;
                                        ModelSession modelSession;
                                        // A positive weight wraps the model in an
                                        // AccumulatorSource; a weight of −1 (or any non-positive
                                        // weight) wraps it in a SmoothingController.
                                        if (weight > 0.0) {
                                            modelSession = new AccumulatorSource(text, model);
                                        }
                                        else {
                                            modelSession = new SmoothingController(text, model);
                                        }
                                        this.intervals.add(modelSession);
                                        ++this.intervalCount;
                                        previousCeil = ceil;
                                        lastCeil = previousCeil;
                                    }
                                }
                            }
                        }
                        // Once the group has been unrolled, the tables still held by the last
                        // repeat's models are released and the slots cleared.
                        for (int k = 0; k < size; ++k) {
                            final PowerModel finishedModel = array[k];
                            if (finishedModel != null) {
                                finishedModel.upperSums = null;
                                finishedModel.lowerSums = null;
                                finishedModel.activeCurve = null;
                                finishedModel.powerValues = null;
                                finishedModel.positions = null;
                                array[k] = null;
                            }
                        }
                        // A closed group returns to state 2, so the next byte starts another
                        // group's label.
                        state = 2;
                        break;
                    }
                    ++state;
                    fieldCode = b6;
                    fieldBytes = 0;
                    // Every numeric field is a 4-byte float.
                    fieldSize = 4;
                    break;
                }
                case 5: {
                    byteBuffer.put(b6);
                    if (++fieldBytes == fieldSize) {
                        ((Buffer)byteBuffer).rewind();
                        // The first float is converted to watts using its own type code, and that
                        // code is remembered as the spec's power type.
                        firstValue = this.scalePower(byteBuffer.getFloat(), fieldCode);
                        ((Buffer)byteBuffer).clear();
                        powerType = fieldCode;
                        state = 6;
                    }
                    break;
                }
                case 7: {
                    byteBuffer.put(b6);
                    if (++fieldBytes == fieldSize) {
                        ((Buffer)byteBuffer).rewind();
                        // The second float is scaled by the kind code. With kind 1, for example,
                        // 80 becomes 0.8 × ftp.
                        final double scalePower3 = this.scalePower(byteBuffer.getFloat(), fieldCode);
                        ((Buffer)byteBuffer).clear();
                        final IntervalSpec e = new IntervalSpec();
                        e.flag = 0;
                        e.label = text;
                        e.type = powerType;
                        e.rawPower = firstValue;
                        // The spec records the kind code, its scaled second value as weight, and
                        // the group label. Back in state 4, the next byte either starts another
                        // spec or closes the group.
                        e.kind = fieldCode;
                        e.weight = scalePower3;
                        specs.add(e);
                        state = 4;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // Plan duration in millis is the rounded-up total seconds of the decoded intervals.
        this.duration = lastCeil * 1000;
        // xss is derived only when it is still 0, which is always the case on the decoding path
        // since it starts at 0 there.
        if (this.xss == 0.0) {
            final double ftp = this.ftp;
            // xss = totalWork × 100 × maxPower / (3.6 × ftp²) / 1000. For example, totalWork
            // 360000 with maxPower 1200 and ftp 250 gives 4.32e10 / 225000 / 1000 = 192.
            this.xss = (totalWork * 100.0 * maxPower / (ftp * 3.6 * ftp) / 1000.0);
        }
    }
}
