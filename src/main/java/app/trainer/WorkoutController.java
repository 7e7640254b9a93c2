/*
 * Runs a trainer workout session from start to teardown. finishWorkout forces AUTO mode, opens the
 * session's Realm and starts the plan clock. It then builds the first and next interval models and
 * announces the start to the app and to lap listeners. cancelWorkout reverses this and installs an
 * empty plan, and applyWorkout swaps in a rebuilt plan. running marks the span between start and
 * cancel, and pendingAction is a hook run after cancel or apply. The constructor starts a
 * one-second repeating RideTask and builds the display fields, each of which holds this
 * controller.
 */
package app.trainer;

import android.content.Context;

import app.home.DispatchRunnable;
import app.home.ui.ActionTask;
import app.power.RideSession;
import app.ride.RideTask;
import app.ride.TaskListener;
import app.ride.data.RealmWorkout;
import app.ride.data.SensorDataManager;
import app.sensors2.ClampedPowerDataPoint;
import app.sensors2.CrankSample;
import app.stats.sources.StatsUpdater;
import app.sync2.AuthClient;
import app.sync2.FieldType;
import app.sync2.RealmDataPoint;
import app.sync2.TaskDispatcher;
import app.ui2.PersistedSetting;
import app.ui2.Utils;
import app.util2.PermissionHelper;
import app.util2.RepeatingTimer;
import app.util2.ScheduledTimer;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;
import io.realm.Q_2;
import io.realm.log.RealmLog;
import io.realm.mongodb.sync.j_2;
import j$.util.Optional;
import metrics.MetricSeries;
import events.SampleEvent;
import sinks.DataSink;
import logging.Logger2;
import timing.ConnectionTimer;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the state of one trainer workout: the current WorkoutPlan, the persisted trainer settings
 * and the display fields that read back from this controller. Code in this class dereferences
 * workout freely, so it must never be set to null.
 */
public final class WorkoutController {

    public final TaskDispatcher service;
    public final DataSink eventBus;
    /**
     * Weak, so get() can return null once the service is collected; cancelWorkout and
     * finishWorkout check for that.
     */
    public final WeakReference context;
    public String sessionId;
    public final AuthClient dataStore;
    public final StatsUpdater scheduler;
    public final MetricSeries mpaAccumulator;
    /**
     * computeTargetPower shifts the interval power by ftp × (value/100 − 1), and cancelWorkout
     * restores the value to 100.
     */
    public final PersistedSetting workoutIntensity = new PersistedSetting("Options", 100.0, 50.0, 150.0, 1.0, "Workout Intensity", "%", 2);
    public final PersistedSetting trainerResistance = new PersistedSetting("Options", 0.0, 0.0, 100.0, 1.0, "Trainer Resistance", "%", 2);
    public final PersistedSetting trainerGrade = new PersistedSetting("Options", 0.0, -100.0, 100.0, 0.5, "Trainer Grade", "%", 2);
    public final PersistedSetting trainerWatts = new PersistedSetting("Options", 0.0, 0.0, 1000.0, 5.0, "Trainer Watts", "w", 2);
    /**
     * Stored as 0 to 4 for AUTO, Slope, ERG, Resistance and Off; finishWorkout forces it to 0.
     */
    public final PersistedSetting modeOption;
    public final TargetField targetPowerField;
    public final TargetField targetMpaField;
    public final WorkoutSetField setField;
    public final TimerField workoutTimerField;
    public final TimerField workoutTimeRemainingField;
    public final TimerField intervalTimerField;
    public final IntensityDisplayItem controlSource;
    public final TargetModeDisplayItem resetField;
    public static final int START_MODE = 0;
    public final DecimalFormat powerFormat = Utils.getDecimalFormat("0");
    public boolean active = true;
    public long startTime = -1;
    /**
     * Listeners told of step changes through notifyLaps and of each refresh through refreshFields.
     */
    public final ArrayList laps = new ArrayList();
    public WorkoutPlan workout = new WorkoutPlan();
    public String lastMessage;
    public final HashMap cache = new HashMap();
    /** The signed-in athlete riding the workout: the user session's stored models. */
    public final app.profile.AthleteProfile profile = new app.profile.AthleteProfile(user.UserSession.getInstance().store);
    public long elapsedMs = 0;
    public long lastTickMs = 0;
    public ScheduledTimer timer;
    /**
     * Wall-clock seconds at which the session began; set at construction and again by
     * finishWorkout.
     */
    public long sessionStartSec;
    public j_2 pendingAction;
    /**
     * Set by finishWorkout and cleared by cancelWorkout, which publishes its stop point only while
     * this is set.
     */
    public final AtomicBoolean running;

    /**
     * Polls the three timer fields, which notify only on change, then calls onFinish on every lap
     * listener on every call.
     */
    public final void refreshFields() {
        this.intervalTimerField.refresh3();
        this.workoutTimeRemainingField.refresh3();
        this.workoutTimerField.refresh3();

        for (Iterator iterator = this.laps.iterator(); iterator.hasNext();) {
            TaskListener listener = (TaskListener) iterator.next();
            listener.onFinish();
        }
    }


    public final void saveSnapshot() {

        // Publishes the controller itself, then builds a sample whose cadence, power and torque
        // slots carry the plan's current time, the ride data's processNoise and the MPA metric
        // value. service.target must be a RideSession, or the cast throws.
        this.eventBus.publish(this);
        if (this.workout != null) {
            int position = this.workout.currentTime();
            RideSession target2 = (RideSession) this.service.target;
            double rideValue = target2.rideData.kalmanState.processNoise;
            double mpaValue = target2.mpaMetric.value;
            CrankSample sample = new CrankSample();
            sample.cadence = position;
            sample.power = rideValue;
            sample.torque = mpaValue;
            sample.publishTo((Context) this.context.get());
        }
    }
    /**
     * Stops the current workout and resets the controller to an empty WorkoutPlan. Steps run in this
     * order: publish the stop point, tear down the old activity, reset the stored workout, clear
     * the displays and sensors, then run pendingAction once.
     */
    public final void cancelWorkout(Runnable action)  {

        // Clearing running here means a repeated cancel skips the 50.0 point.
        if ((this.running).get()) {
            new ClampedPowerDataPoint(50.0).publishWeak(this.context);
            (this.running).set(false);
        }

        WorkoutPlan current = this.workout;
        if (current != null) {
            Context ctx = (Context) this.context.get();
            // The old plan's active flag is set and its clock rebased to count 0 and rate 0 before
            // its intervals are released and cleared.
            current.active.set(true);
            Double rate = 0.0;
            Integer count = 0;
            current.clock.reset(rate, count);
            ModelSession session = current.currentInterval;
            if (session != null) {
                session.release();
            }
            current.currentInterval = null;
            current.nextInterval = null;
            current.intervals.clear();
            String activityId = current.key;
            // The app is told only for keys of at least 16 characters with a live context: first
            // the key, then an EVENT point of 1, where finishWorkout sends 0.
            if (activityId != null && activityId.length() >= 16 && ctx != null) {
                Context baseContext = ctx.getApplicationContext();
                if (baseContext instanceof XertApp) {
                    XertApp app = (XertApp) baseContext;
                    app.forwardToSession(new RealmDataPoint(System.currentTimeMillis(), current.key));
                    app.forwardToSession(new RealmDataPoint(System.currentTimeMillis(), FieldType.EVENT, (short) 1));
                }
            }
        }

        this.workoutIntensity.setValue(100.0);
        // The plan is replaced rather than cleared, so workout stays non-null for the display
        // fields that read it.
        this.workout = new WorkoutPlan();
        this.targetPowerField.notifyListeners();
        this.targetMpaField.notifyListeners();
        Q_2 realm = Q_2.N(RideSession.openRealm(this.sessionId));
        if (realm != null) {

            realm.o();

            realm.k();
            realm.b();
            try {
                // Sets the stored workout's total progress to -1 and runs action in the same
                // guarded block; any throwable from either is rethrown after the catch branch.
                RealmWorkout workout = (RealmWorkout) realm.R(RealmWorkout.class).e();
                if (workout != null) {
                    workout.setTotalProgress(-1);
                }

                if (action != null) {
                    action.run();
                }
                realm.q();
            } catch (Throwable error) {
                if (realm.E()) {
                    realm.d();
                } else {
                    RealmLog.c("Could not cancel transaction, not currently in a transaction.");
                }
                throw error;
            }
            realm.close();
        }
        this.lastMessage = "";
        this.setField.refresh2();
        this.targetPowerField.notifyListeners();
        this.targetMpaField.notifyListeners();
        // Undoes the scheduler subscription made by finishWorkout, then resets the sensor manager.
        this.scheduler.unregister();

        SensorDataManager mgr = SensorDataManager.getInstance();
        mgr.reset();

        SensorDataManager.deleteReadingsBefore(-1);

        // Runs last, after all state is reset, and only once, because it is cleared.
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    /**
     * Sets trainer mode to 0 (AUTO in the constructor's list), marks the controller running and
     * starts the current WorkoutPlan. Without a sessionId, or when no realm opens, only the
     * scheduler is started.
     */
    public final void finishWorkout() {

        // The mode is forced before the intensity and mode display items are updated.
        this.modeOption.setValue((double) 0);
        this.controlSource.updateTarget();
        this.resetField.notifyListeners();

        long currentTimeMillis = System.currentTimeMillis();
        this.sessionStartSec = currentTimeMillis / 1000L;
        (this.running).set(true);

        WorkoutPlan log = this.workout;
        String tag = this.sessionId;
        if (tag != null) {
            Q_2 realm = Q_2.N(RideSession.openRealm(tag));
            if (realm != null) {
                long startMillis = System.currentTimeMillis();
                Double rate = 1.0;
                Integer count = 0;
                // The plan clock is rebased with rate 1.0 and count 0 at startMillis, the same
                // time handed to the store callback.
                log.clock.accumulate(rate, count, startMillis);
                realm.L(new io.realm.internal.b_2(log, this, startMillis));
                realm.close();

                log.active.set(false);
                // The first interval's model is built as buildTables, then computeCurves, then
                // update. currentInterval must be non-null here, or this throws.
                log.currentInterval.model.buildTables();
                log.currentInterval.model.computeCurves();
                log.currentInterval.model.update(0.0, 0.0, 0);
                ModelSession next = log.nextInterval;
                if (next != null) {
                    next.model.buildTables();
                    log.nextInterval.model.computeCurves();
                    PowerModel model2 = log.nextInterval.model;
                    // The next interval starts from its own startPosition rather than from 0.
                    model2.update(model2.startPosition, 0.0, 0);
                }

                Context ctx = (Context) this.context.get();
                if (ctx != null) {
                    Context baseContext = ctx.getApplicationContext();
                    if (baseContext instanceof XertApp) {
                        XertApp app = (XertApp) baseContext;
                        app.forwardToSession(new RealmDataPoint(System.currentTimeMillis(), log.key));
                        app.forwardToSession(new RealmDataPoint(System.currentTimeMillis(), FieldType.EVENT, (short) 0));
                    }
                }

                // Step 0 is announced first, then the snapshot is saved, then the plan's actual
                // index is announced.
                this.notifyLaps(0, log.currentInterval.model.getDurationMillis());
                this.saveSnapshot();

                ModelSession session = log.currentInterval;
                if (session != null) {
                    this.notifyLaps(log.index, session.model.getDurationMillis());
                }
            }
        }
        // Runs even without a session, with an empty Optional at the start time.
        this.scheduler.subscribe();
        this.scheduler.onEvent(new SampleEvent(Optional.empty(), currentTimeMillis, TimeUnit.MILLISECONDS));
        this.workoutTimeRemainingField.refresh3();
    }

    /**
     * Cancels any earlier timer before starting a new one, so repeated calls never leave two of
     * this controller's timers running. It also clears cache, elapsedMs and Logger2.
     */
    public final void startTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        this.cache.clear();
        this.elapsedMs = 0;

        Logger2.clear();
        this.active = true;
        this.timer = RepeatingTimer.startRepeating(new RideTask(this, 4), 1000L);
    }


    /**
     * Refreshes the set display, then passes index to each lap listener's onStep.
     */
    public final void notifyLaps(int index, int count) {
        this.setField.refresh2();
        for (Iterator iterator = this.laps.iterator(); iterator.hasNext();) {
            TaskListener listener = (TaskListener) iterator.next();
            listener.onStep(index);
        }
    }

    public final boolean isWorkoutEmpty() {
        return this.workout.intervals.isEmpty();
    }

    /**
     * False when there is no plan; otherwise returns the plan's active flag, which finishWorkout
     * clears and cancelWorkout sets.
     */
    public final boolean isActive() {
        return  this.workout != null && this.workout.active.get();
    }

    /**
     * Copies the identifying fields of the given workout into a new WorkoutPlan bound to this
     * service; the argument itself is not kept. pendingAction runs here but, unlike in
     * cancelWorkout, is not cleared.
     */
    public final void applyWorkout(WorkoutPlan workout) {

        // Only key, startTime, sourceId, tag and encodedData carry into the new plan, together
        // with this controller's dispatcher.
        String key = workout.key;
        Long  startMs = workout.startTime;
        String tag = workout.sourceId;
        String label = workout.tag;
        String group = workout.encodedData;

        TaskDispatcher dispatcher = this.service;
        WorkoutPlan WorkoutPlan = new WorkoutPlan(dispatcher, key, group, null, startMs, tag, label);
        this.workout = WorkoutPlan;

        j_2 task = this.pendingAction;
        if (task != null) {
            task.run();
        }

        this.targetPowerField.notifyListeners();
        this.targetMpaField.notifyListeners();
        this.workoutTimeRemainingField.refresh3();
    }

    /**
     * Adds delta to the series' pendingDelta, then runs a task built from the series and the
     * setting. It runs at once when the timer has elapsed, otherwise after the remaining time
     * truncated to whole seconds. E.g. 2,500 ms remaining gives 2, 500 ms gives 0, and a
     * non-positive remainder schedules nothing.
     */
    public final void adjustValue(PersistedSetting setting, double delta) {
        ActionTask action = new ActionTask(11);
        MetricSeries metricSeries = this.mpaAccumulator;
        metricSeries.pendingDelta += delta;

        j_2 task = new j_2(metricSeries, 6, setting);
        ConnectionTimer timer = (ConnectionTimer) metricSeries.timer;
        if (timer.isElapsed()) {
            task.run();
        } else {
            long delayMs = timer.remainingMillis();
            if (delayMs > 0L) {
                long delaySec = delayMs / 1000L;
                PermissionHelper.runDelayed(new DispatchRunnable(task, 7, action), delaySec);
            }
        }
    }

    /**
     * Returns the current interval power plus ftp scaled by the intensity offset. E.g. power 200,
     * ftp 250 and intensity 110% give 200 + 250 × 0.1 = 225. Results below 0 become 0, and an
     * empty plan gives 0.
     */
    public final double computeTargetPower() {
        if (this.isWorkoutEmpty()) {
            return 0.0;
        }
        ModelSession session = this.workout.currentInterval;
        double currentPower = session != null ? session.model.getLastPower() : 0.0;
        double scale = (this.workoutIntensity.value / 100.0) - 1.0;
        double adjustment = this.workout.ftp * scale;
        return Math.max(0.0, currentPower + adjustment);
    }

    public WorkoutController(MainService service, TaskDispatcher taskDispatcher) {

        MetricSeries series = new MetricSeries();
        series.pendingDelta = 0.0;
        series.timer = ConnectionTimer.create();
        this.mpaAccumulator = series;

        String[] modeOptions = new String[]{"AUTO", "Slope", "ERG", "Resistance", "Off"};
        double[] modeValues = new double[]{0.0, 1.0, 2.0, 3.0, 4.0};

        this.modeOption = new PersistedSetting("Options", 0.0, 0.0, 4.0, 1.0, "Trainer Mode", "", modeOptions, modeValues, 2);
        new ScheduledThreadPoolExecutor(1);
        this.sessionStartSec = System.currentTimeMillis() / 1000L;
        this.running = new AtomicBoolean(false);
        this.service = taskDispatcher;
        // Only a weak reference to the service is kept; callbacks and sensorSink are read from it
        // directly here.
        WeakReference reference = new WeakReference(service);
        this.context = reference;
        this.eventBus = service.callbacks;
        this.dataStore = new AuthClient();
        // The repeating timer starts before the scheduler and the display fields are assigned.
        this.startTimer();
        StatsUpdater s = new StatsUpdater(1, this, service.sensorSink);
        this.scheduler = s;
        this.targetPowerField = new TargetField(this, service, 0);
        this.targetMpaField = new TargetField(this, service, 1);
        this.setField = new WorkoutSetField(this, service);
        this.workoutTimerField = new TimerField(this, service, 0);
        this.workoutTimeRemainingField = new TimerField(this, service, 1);
        this.intervalTimerField = new TimerField(this, service, 2);
        this.controlSource = new IntensityDisplayItem(this, service);
        this.resetField = new TargetModeDisplayItem(this, service);
    }
}
