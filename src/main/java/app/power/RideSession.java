/*
 * Runs one ride. The constructor loads the persisted mode tracker and creates and registers every
 * live metric with the service. start resets those metrics, opens the session realm, creates ride
 * and lap records and subscribes to sensor streams. It then initializes the native model in a
 * direct buffer, replays stored power and cadence samples, and routes incoming data through
 * SampleProcessor. reset unregisters everything collected in subscriptions and stops the workout
 * controller's scheduler and timer, so a later start begins from zeroed state.
 */
package app.power;

import F5.w_2;

import app.handler.DispatchHandler;
import app.home.DispatchRunnable;
import app.home.ui.ActionTask;
import app.metrics.MmpMetric;
import app.metrics.TteMetric;
import app.ride.data.DistanceTracker;
import app.ride.data.RealmWorkout;
import app.ride.data.RideSample;
import app.ride.data.ValueTracker;
import app.sensors2.CadenceData;
import app.sensors2.HeartRateSample;
import app.sensors2.PowerMeter;
import app.sensors2.SpeedDataPoint;
import app.sync2.FieldType;
import app.sync2.FitFieldType;
import app.sync2.RealmDataPoint;
import app.sync2.TaskDispatcher;
import app.trainer.WorkoutPlan;
import app.trainer.WorkoutController;
import app.ui2.PersistedSetting;
import app.ui2.PhysiologyDefaults;
import app.ui2.ScaledParameter;
import app.ui2.Utils;
import app.util2.DoubleRingBuffer;
import app.util2.ListenerRegistration;
import app.util2.PermissionHelper;
import app.util2.ScheduledTimer;

import calories.CaloriesTracker;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertNative;

import data.store.AttributeStore;

import io.realm.Q_2;
import io.realm.RealmQuery;
import io.realm.d0_2;
import io.realm.f0_2;
import io.realm.g0_2;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.u_2;

import j$.util.Objects;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Flowable;

import json.JsonNumberParser;

import logging.Logger2;

import metrics.PowerAverage;
import metrics.PowerField;
import metrics.PowerMax;
import metrics.WattsPerKg;
import metrics.XertDifficulty;

import app.model.ModelHolder;

import org.json.JSONException;
import org.json.JSONObject;

import route.tracking.AppSettings;
import series.MetricSeries;
import singleton.StringResources;
import stats.StatsCollector;
import storage.RealmDirectory;
import user.UserSession;
import util.key.WildcardKey;

public final class RideSession {
    /**
     * Shared one-decimal and whole-number formats, built once for all sessions.
     */
    public static final DecimalFormat DECIMAL_FORMAT = Utils.getDecimalFormat("0.0");
    public static final DecimalFormat INTEGER_FORMAT = Utils.getDecimalFormat("0");

    /**
     * Held weakly, so this session on its own does not keep the service reachable.
     */
    public final WeakReference serviceRef;
    public final ThresholdListener eventHandler;
    /**
     * Handles from addListener plus the SampleProcessor; reset unregisters each one and then
     * replaces the list.
     */
    public ArrayList subscriptions;
    public RideSample rideDataAlt;
    public final TaskDispatcher rideContext;
    /**
     * Session record created in start; while it is null, computePower falls back to the physiology
     * defaults.
     */
    public RideSample rideData;
    public long lastSampleTime;
    /** When the rolling window last dropped below the smoothed sample (ThresholdListener). */
    public long thresholdSince;
    public final TargetPowerField warDurationMetric;
    public final CaloriesTracker totalCaloriesMetric;
    public g0_2 tempRealm;
    public final RangeLabel xssMetric;
    public final MetricSeries powerSeries;
    public final XertDifficulty speedSensor;
    public RideSample lapData;
    /**
     * Direct buffer sized by XertNative.xertGetMemorySize, passed to initXert in start as the
     * native model's memory.
     */
    public final ByteBuffer nativeBuffer;
    public final PowerLabel totalWorkMetric;
    public final MmpMetric mmpMetric;
    public final TteMetric tteMetric;
    public final RideListener rideListener;
    public boolean running;
    public final PowerLabel piwMetric;
    public final O5.b_2 sensorObservable;
    public final WorkoutController workoutController;
    public final PowerLabel xssRateMetric;
    public final RangeLabel bonkTimeMetric;
    public final PowerField powerSensor;
    public final PowerLabel xepMetric;
    /**
     * Loaded or created in the constructor with its modes already computed; cubeRootScale reads
     * its scale.
     */
    public final ModeTracker modeState;
    /**
     * Handle returned by initXert; initBuckets and replay both take it, so it must be set before
     * either runs.
     */
    public long xertHandle;
    public final PowerLabel hiwMetric;
    public final PowerLabel fatMetric;
    public final PowerLabel carbsGMetric;
    public final StatsCollector statsCollector;
    public final MmpMetric thresholdPowerMetric;
    public final ProgressLabel carbsRemainingMetric;
    public final RelativePowerMetric relativePowerMetric;
    public final PowerLabel wexpMetric;
    public final PowerLabel carbsMetric;
    public final PowerLabel fatRateMetric;
    public final PowerLabel fatGMetric;
    public final MetricSeries effortSeries;
    public final TargetPowerField mpaMetric;
    public final PowerLabel carbsRateMetric;
    public final WattsPerKg cadenceSensor;
    public final PowerLabel liwMetric;
    public final TteMetric ttrMetric;
    public final MetricSeries heartSeries;
    public final MetricSeries speedSeries;
    public final MetricSeries cadenceSeries;
    public final WorkoutMetrics buckets;

    public RideSession(MainService service, TaskDispatcher context) {
        // loadModeState runs first, so a realm failure here aborts construction before any metric
        // is registered.
        this.modeState = loadModeState();
        this.statsCollector = new StatsCollector();
        this.cadenceSeries = new MetricSeries("Cad");
        this.speedSeries = new MetricSeries("Speed");
        this.heartSeries = new MetricSeries("Heart");
        this.powerSeries = new MetricSeries("Power");
        this.effortSeries = new MetricSeries("Effort");
        this.running = false;
        this.lastSampleTime = 0L;
        this.subscriptions = new ArrayList();
        this.rideListener = new RideListener(this);

        this.nativeBuffer = ByteBuffer.allocateDirect((int) XertNative.xertGetMemorySize());
        this.sensorObservable = service.sensorSink;
        this.rideContext = context;
        this.serviceRef = new WeakReference(service);
        // On first use the singleton is created and configured with null, then configured with
        // this session's collector; later sessions repeat only the second call.
        if (SessionState.instance == null) {
            SessionState.instance = new SessionState();
            SessionState.instance.configure(null);
        }
        SessionState.instance.configure(statsCollector);

        this.powerSensor = new PowerField(service);
        this.cadenceSensor = new WattsPerKg(service);
        // Each metric is registered under the name used to look it up. The PowerLabels differ only
        // by the index passed, and each index from 0 to 12 is used exactly once.
        service.register("Power", this.powerSensor);
        XertDifficulty speedSensor= new XertDifficulty(service);
        // Gives the difficulty metric a reference back to this session.
        speedSensor.xertDevice = this;
        this.speedSensor = speedSensor;
        service.register(XertDifficulty.title, speedSensor);
        // Buckets start zeroed in state STATE_NAMES[0], and phaseName shares that same string.
        WorkoutMetrics buckets = new WorkoutMetrics(service);
        buckets.output15 = 0.0;
        buckets.output16 = 0.0;
        buckets.output17 = 0.0;
        buckets.stateName = WorkoutMetrics.STATE_NAMES[0];
        buckets.phaseName = buckets.stateName;
        buckets.stateIndex = 0;
        buckets.output18 = 0.0;
        buckets.output19 = 0.0;
        buckets.output20 = 0.0;
        buckets.output21 = 0.0;
        buckets.name = "Buckets";
        this.buckets = buckets;
        service.register("Buckets", this.buckets);
        service.register(PowerAverage.title, new PowerAverage(service, this.powerSensor));
        service.register(PowerMax.title, new PowerMax(service, this.powerSensor));
        service.register(WattsPerKg.title, this.cadenceSensor);
        this.wexpMetric = new PowerLabel(service, 7);
        service.register("Wexp", this.wexpMetric);
        this.mpaMetric = new TargetPowerField(service, FitFieldType.MPA);
        service.register("MPA", this.mpaMetric);
        this.totalWorkMetric = new PowerLabel(service, 8);
        service.register("totalWork", this.totalWorkMetric);
        this.totalCaloriesMetric = new CaloriesTracker(service);
        service.register("totalCalories", this.totalCaloriesMetric);
        this.liwMetric = new PowerLabel(service, 9);
        service.register("liw", this.liwMetric);
        this.hiwMetric = new PowerLabel(service, 10);
        service.register("hiw", this.hiwMetric);
        this.piwMetric = new PowerLabel(service, 11);
        service.register("piw", this.piwMetric);
        TargetPowerField target = new TargetPowerField(service);
        target.payload = "--";
        this.warDurationMetric = target;
        service.register("warDuration", this.warDurationMetric);
        this.fatMetric = new PowerLabel(service, 12);
        service.register("Fat", this.fatMetric);
        this.carbsMetric = new PowerLabel(service, 0);
        service.register("Cho", this.carbsMetric);
        this.fatGMetric = new PowerLabel(service, 1);
        service.register("FatG", this.fatGMetric);
        this.carbsGMetric = new PowerLabel(service, 2);
        service.register("ChoG", this.carbsGMetric);
        this.carbsRateMetric = new PowerLabel(service, 3);
        service.register("ChoRate", this.carbsRateMetric);
        RangeLabel range = new RangeLabel(service, 0);
        // The bonk-time range is capped at 36000.0, while the xss range starts at 0.0 and start
        // resets it to 0.0 again.
        range.maxValue = 36000.0;
        this.bonkTimeMetric = range;
        service.register("BonkTime", this.bonkTimeMetric);
        this.fatRateMetric = new PowerLabel(service, 4);
        service.register("FatRate", this.fatRateMetric);
        // MmpMetric is wired two ways: this instance receives the session through its constructor,
        // and the MMP instance below through its session field.
        this.thresholdPowerMetric = new MmpMetric(this, service);
        service.register("ThresholdPower", this.thresholdPowerMetric);
        this.carbsRemainingMetric = new ProgressLabel(this, service);
        service.register("CarbsRemaining", this.carbsRemainingMetric);
        RangeLabel range2 = new RangeLabel(service, 1);
        range2.maxValue = 0.0;
        this.xssMetric = range2;
        service.register("xss", this.xssMetric);
        this.xssRateMetric = new PowerLabel(service, 5);
        service.register("xss_rate", this.xssRateMetric);
        this.xepMetric = new PowerLabel(service, 6);
        service.register("xep", this.xepMetric);

        // TTE and TTR share one class and differ only by index 0 or 1; both receive this session
        // and the dispatcher.
        TteMetric tte = new TteMetric(service, 0);
        tte.session = this;
        tte.task = context;
        this.tteMetric = tte;
        service.register("TTE", this.tteMetric);

        TteMetric ttr = new TteMetric(service, 1);
        ttr.session = this;
        ttr.task = context;
        this.ttrMetric = ttr;
        service.register("TTR", this.ttrMetric);

        MmpMetric mmpMetric = new MmpMetric(service);
        mmpMetric.session = this;
        this.mmpMetric = mmpMetric;
        service.register("MMP", this.mmpMetric);

        RelativePowerMetric relativePower = new RelativePowerMetric(service);
        // weight 60.0 holds only until start copies the persisted setting in. Both ring buffers get
        // the window length from "relativePowerWindow", for example 60 slots when the setting is
        // absent.
        relativePower.weight = 60.0;
        relativePower.mode = relativePower.getPrecision();
        relativePower.lap = ((JSONObject) AppSettings.getInstance().getSettings().target).optInt("relativePowerWindow", 60);
        relativePower.relativeAverage = new DoubleRingBuffer(relativePower.lap);
        relativePower.powerAverage = new DoubleRingBuffer(relativePower.lap);
        relativePower.powerFormat = Utils.getDecimalFormat("0");
        relativePower.ratioFormat = Utils.getDecimalFormat("0.0");
        this.relativePowerMetric = relativePower;
        service.register("RelativePower", this.relativePowerMetric);

        // Built after all metrics; start drives its scheduler and timer, and reset stops them and
        // clears its cache.
        this.workoutController = new WorkoutController(service, context);
        this.eventHandler = new ThresholdListener(this, service);

    }

    /**
     * Builds a configuration for the name plus .realm in RealmDirectory.directory, so ride7 gives
     * ride7.realm. A null name returns null, which start relies on to skip replay.
     */
    public static g0_2 openRealm(String realmName) {
        if (realmName == null) {
            return null;
        }
        String fileName = realmName + ".realm";

        f0_2 config = new f0_2();
        config.b(RealmDirectory.directory);
        config.d(322L);
        config.c(fileName);
        config.d = new WildcardKey();
        config.l = true;
        return config.a();
    }

    /**
     * Hands modeState to Q inside the same b … q bracket that loadModeState places around its
     * setVersion and setData calls.
     */
    public final void reset() {
        if (this.modeState != null) {
            Q_2 realm = Q_2.M();
            realm.b();
            realm.Q(this.modeState);
            realm.q();
            realm.close();
        }
        // Every stored registration is unregistered and null entries are skipped; the list is then
        // replaced rather than cleared.
        Iterator iterator = this.subscriptions.iterator();
        while (iterator.hasNext()) {
            ListenerRegistration registration = (ListenerRegistration) iterator.next();
            Objects.toString(registration);
            if (registration != null) {
                registration.unregister();;
            }
        }
        this.subscriptions = new ArrayList();
        if (this.tempRealm != null) {
            this.tempRealm = null;
        }
        // Undoes what start set up in the controller: the scheduler is unregistered, the timer is
        // cancelled and dropped, the cache is emptied and elapsed time is zeroed.
        WorkoutController controller = this.workoutController;

        controller.scheduler.unregister();
        ScheduledTimer runnable = controller.timer;
        if (runnable != null) {
            runnable.cancel();
            controller.timer = null;
        }
        controller.cache.clear();
        controller.elapsedMs = 0L;
        Logger2.flush();
        // running and lastSampleTime return to their constructor values.
        this.running = false;
        this.lastSampleTime = 0L;
    }

    /**
     * Fetches the tracker stored under key cadopt0, creating it if absent, and guarantees a
     * 4800-byte array. A missing or differently sized array is replaced by zeros with version 0,
     * which computeModes reads as 1200 zeros and so reports no modes.
     */
    private ModeTracker loadModeState() {
        Q_2 realm = Q_2.M();
        RealmQuery query = realm.R(ModeTracker.class);
        query.c("key", "cadopt0");
        ModeTracker tracker = (ModeTracker) query.e();
        if (tracker == null) {
            realm.b();
            tracker = (ModeTracker) realm.J(ModeTracker.class, "cadopt0");
            tracker.setVersion(0);
            tracker.setData(new byte[4800]);
            realm.q();
        } else {
            byte[] data = tracker.getData();
            if (data == null || data.length != 4800) {
                realm.b();
                tracker.setVersion(0);
                tracker.setData(new byte[4800]);
                realm.q();
            }
        }
        // computeModes runs on the object returned by F after the realm is closed, so the tracker
        // comes back with its modes already set.
        ModeTracker managed = (ModeTracker) realm.F(tracker);
        realm.close();
        managed.computeModes();
        return managed;
    }

    /**
     * Once start has created rideData, all four inputs come from it. Before that, capacity comes
     * from getTotalDistance, threshold and heartRate come from the physiology's thresholdPower and
     * highIntensityEnergy, and altitude is 0.0. They are passed on in the order value, capacity,
     * threshold, altitude, heartRate.
     */
    public final double computePower(double value) {
        double capacity;
        double threshold;
        double heartRate;
        double altitude;

        if (this.rideData != null) {
            capacity = this.rideData.getMaxCapacity();
            threshold = this.rideData.getCriticalPower();
            heartRate = this.rideData.getHeartRate();
            altitude = this.rideData.getPowerCurrent();
        } else {
            TaskDispatcher context = this.rideContext;
            capacity = context.getTotalDistance();
            PhysiologyDefaults physiology = (PhysiologyDefaults) ((ModelHolder) context.source).physiology;
            threshold = ((ScaledParameter) physiology.thresholdPower).value;
            heartRate = ((ScaledParameter) physiology.highIntensityEnergy).value;
            altitude = 0.0;
        }
        return StringResources.computeStepValue(value, capacity, threshold, altitude, heartRate);
    }

    /**
     * Zero or negative input gives 0.0; otherwise the result is scale times the cube root, so
     * scale 2 and value 27 give about 6.
     */
    public final double cubeRootScale(double value) {
        double result = 0.0;
        if (value <= 0.0) {
            result = 0.0;
        } else {
            double scale = this.modeState.scale;
            result = scale * Math.pow(value, 1.0 / 3.0);
        }
        return result;
    }

    public final void start(MainService service, String sessionName, ActionTask callback) {
        ProgressLabel carbsRemaining = this.carbsRemainingMetric;
        TaskDispatcher context = this.rideContext;
        ((ModelHolder) context.source).physiology = new PhysiologyDefaults();
        this.wexpMetric.setValue(0.0);
        TargetPowerField mpa = this.mpaMetric;
        // MPA starts at getTotalDistance and is replaced by the ride record's Kalman estimate once
        // the realm work is done.
        mpa.setValue(context.getTotalDistance());
        this.totalWorkMetric.setValue(0.0);
        this.totalCaloriesMetric.setValue(0.0);

        this.liwMetric.setValue(0.0);
        this.hiwMetric.setValue(0.0);
        this.piwMetric.setValue(0.0);
        TargetPowerField warDuration = this.warDurationMetric;
        double totalDistance = context.getTotalDistance();
        PhysiologyDefaults physiology = (PhysiologyDefaults) ((ModelHolder) context.source).physiology;
        warDuration.updateFocusTime(totalDistance, ((ScaledParameter) physiology.thresholdPower).value,
                ((ScaledParameter) physiology.highIntensityEnergy).value, 0.0, 0.0);
        this.fatMetric.setValue(0.0);
        this.fatGMetric.setValue(0.0);
        this.fatRateMetric.setValue(0.0);
        this.carbsMetric.setValue(0.0);
        this.carbsGMetric.setValue(0.0);
        this.carbsRateMetric.setValue(0.0);
        // Bonk time starts at -1.0, while the other energy metrics start at 0.0.
        this.bonkTimeMetric.setValue(-1.0);
        carbsRemaining.notifyListeners();
        RangeLabel xss = this.xssMetric;
        xss.maxValue = 0.0;
        xss.notifyListeners();
        this.xepMetric.setValue(0.0);
        // Relative power switches from the constructor's 60.0 to the persisted body mass.
        this.relativePowerMetric.weight = ((PersistedSetting) ((PhysiologyDefaults) ((ModelHolder) context.source).physiology).bodyMass).value;
        // Distance is zeroed here, then loaded from the distance store, and finally overridden by
        // a nonzero value from the Dist tracker.
        DistanceTracker.getInstance().distanceStore.value = 0.0;
        Q_2 realm;
        // Without a session name, a temp.realm configuration is built, passed through F with
        // DispatchHandler(26) on an m_2 instance, and compacted before opening. With a name,
        // openRealm supplies the configuration. In both cases tempRealm holds it.
        if (sessionName == null) {
            f0_2 config = new f0_2();
            config.b(RealmDirectory.directory);
            config.c("temp.realm");
            config.e = true;
            config.l = true;
            g0_2 tempConfig = this.tempRealm = config.a();
            io.realm.m_2 dynamicRealm = (io.realm.m_2) d0_2.b(tempConfig, io.realm.m_2.class);
            try {
                dynamicRealm.F(new DispatchHandler(26));
            } catch (Throwable th) {
                if (dynamicRealm != null) {
                    try {
                        dynamicRealm.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                }
                throw th;
            }
            dynamicRealm.close();
            // Compact the temporary realm file before opening it
            g0_2 compactConfig = this.tempRealm;
            OsSharedRealm sharedRealm = OsSharedRealm.getInstance(compactConfig, u_2.q);
            sharedRealm.compact();
            sharedRealm.close();
            realm = Q_2.N(this.tempRealm);
        } else {
            realm = Q_2.N(this.tempRealm = openRealm(sessionName));
        }
        try {
            DistanceTracker distanceTracker = DistanceTracker.getInstance();
            // DistanceTracker is pointed at the same configuration, so its reads use this
            // session's realm.
            Q_2 distanceRealm = Q_2.N(distanceTracker.realmConfiguration = this.tempRealm);
            try {
                distanceRealm.b();
                MetricSeries distanceStore = distanceTracker.distanceStore;
                distanceStore.value = distanceStore.load(distanceRealm).getValue();
                distanceRealm.q();
            } catch (Throwable th) {
                if (distanceRealm != null) {
                    try {
                        distanceRealm.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                }
                throw th;
            }
            distanceRealm.close();
            physiology = (PhysiologyDefaults) ((ModelHolder) context.source).physiology;
            // rideData and rideDataAlt are both session records built from peak, threshold and
            // high-intensity values plus body mass; lapData passes 0.0 in that last slot.
            this.rideData = JsonNumberParser.createRecord(realm, "session", ((ScaledParameter) physiology.peakPower).value,
                    ((ScaledParameter) physiology.thresholdPower).value, ((ScaledParameter) physiology.highIntensityEnergy).value,
                    ((PersistedSetting) physiology.bodyMass).value);
            physiology = (PhysiologyDefaults) ((ModelHolder) context.source).physiology;
            this.rideDataAlt = JsonNumberParser.createRecord(realm, "session", ((ScaledParameter) physiology.peakPower).value,
                    ((ScaledParameter) physiology.thresholdPower).value, ((ScaledParameter) physiology.highIntensityEnergy).value,
                    ((PersistedSetting) physiology.bodyMass).value);
            physiology = (PhysiologyDefaults) ((ModelHolder) context.source).physiology;
            this.lapData = JsonNumberParser.createRecord(realm, "lap", ((ScaledParameter) physiology.peakPower).value,
                    ((ScaledParameter) physiology.thresholdPower).value, ((ScaledParameter) physiology.highIntensityEnergy).value, 0.0);
            // modeState goes through the same b, Q, q sequence used in reset.
            ModeTracker tracker = this.modeState;
            Q_2 modeRealm = Q_2.M();
            modeRealm.b();
            modeRealm.Q(tracker);
            modeRealm.q();
            modeRealm.close();
            realm.b();
            RealmQuery query = realm.R(ValueTracker.class);
            query.c("name", "Dist");
            ValueTracker distance = (ValueTracker) query.e();
            // A Dist tracker is created when none exists, so the realm holds one afterwards; a
            // stored last value of 0.0 leaves the loaded distance unchanged.
            if (distance == null) {
                distance = (ValueTracker) realm.I(ValueTracker.class);
                distance.setName("Dist");
            }
            distance.getLast();
            double storedDistance = distance.getLast();
            if (storedDistance != 0.0) {
                DistanceTracker.getInstance().distanceStore.value = storedDistance;
            }
            realm.q();
        } catch (Throwable th) {
            if (realm != null) {
                try {
                    realm.close();
                } catch (Throwable suppressed) {
                    th.addSuppressed(suppressed);
                }
            }
            throw th;
        }
        realm.close();
        carbsRemaining.notifyListeners();
        this.thresholdPowerMetric.notifyListeners();
        // The ride record's Kalman estimate replaces the getTotalDistance value set at the top.
        mpa.setValue(this.rideData.kalmanState.estimate);

        // Four PowerSinks, indexed 0 to 3, listen to heart rate, cadence, speed and cadence again,
        // so the cadence dispatcher carries two listeners; every handle goes into subscriptions
        // for reset.
        this.subscriptions.add(HeartRateSample.POOL.addListener(new PowerSink(this, 0)));
        ArrayList list = this.subscriptions;
        AttributeStore cadenceDispatcher = CadenceData.CADENCE_CODEC;
        list.add(cadenceDispatcher.addListener(new PowerSink(this, 1)));
        this.subscriptions.add(SpeedDataPoint.DISPATCHER.addListener(new PowerSink(this, 2)));
        this.subscriptions.add(cadenceDispatcher.addListener(new PowerSink(this, 3)));
        WorkoutController workoutController = this.workoutController;
        // Only a named session resumes a workout. Its plan is applied when the stored workout
        // exists with non-negative total progress, but the j_2 runnable is posted even when the
        // lookup returns null. The scheduler and timer then start, and reset later stops them.
        if (sessionName != null) {
            workoutController.sessionId = sessionName;
            RealmWorkout workout = RealmWorkout.findByPath(sessionName);
            if (workout != null && workout.getTotalProgress() >= 0) {
                String fullPath = workout.getPath();
                String workoutName = workout.getWorkout();
                TaskDispatcher context2 = workoutController.service;
                WorkoutPlan newWorkout = new WorkoutPlan(context2, fullPath, workoutName, null);
                workoutController.applyWorkout(newWorkout);
                PermissionHelper.runOnMainThread(new DispatchRunnable(8, newWorkout));
            }
            PermissionHelper.runOnMainThread(new io.realm.mongodb.sync.j_2(workoutController, 7, workout));
            workoutController.scheduler.subscribe();
            workoutController.startTimer();
        }
        UserSession userSession = UserSession.getInstance();
        // Slots 0-3 hold the target xss, xlss, xhss and xpss, and slots 4-7 the completed values.
        // Targets are read only when xlss is present. A missing targetXSS object throws before
        // completedXSS is read, so all eight slots stay 0.0, and a key missing part-way keeps any
        // values already stored.
        double[] targetXSS = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        if (userSession.userJson != null) {
            try {
                JSONObject jsonObject = userSession.userJson.getJSONObject("targetXSS");
                if (jsonObject.has("xlss")) {
                    targetXSS[0] = jsonObject.getDouble("xss");
                    targetXSS[1] = jsonObject.getDouble("xlss");
                    targetXSS[2] = jsonObject.getDouble("xhss");
                    targetXSS[3] = jsonObject.getDouble("xpss");
                }
                if (userSession.userJson.has("completedXSS")) {
                    JSONObject jsonObject2 = userSession.userJson.getJSONObject("completedXSS");
                    targetXSS[4] = jsonObject2.getDouble("xss");
                    targetXSS[5] = jsonObject2.getDouble("xlss");
                    targetXSS[6] = jsonObject2.getDouble("xhss");
                    targetXSS[7] = jsonObject2.getDouble("xpss");
                }
            } catch (JSONException ignored) {
            }
        }

        double[] progressionParams = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

        try {
            JSONObject progression = userSession.userJson != null ? userSession.userJson.getJSONObject("progression") : new JSONObject();
            // Z becomes +0000 and fractional seconds are cut to three digits, so .123456Z becomes
            // .123+0000, which the SSSZ pattern can parse; the time is stored in seconds. With no
            // user JSON the empty object throws, and all seven slots stay 0.0.
            String startDateStr = progression.getString("start_date").replace("Z", "+0000").replaceAll("(\\.\\d{3})\\d+", "$1");
            progressionParams[0] = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(startDateStr).getTime() / 1000.0;

            JSONObject tl = progression.getJSONObject("tl");
            progressionParams[1] = tl.getDouble("ftp");
            progressionParams[2] = tl.getDouble("hie");
            progressionParams[3] = tl.getDouble("pp");

            JSONObject rl = progression.getJSONObject("rl");
            progressionParams[4] = rl.getDouble("ftp");
            progressionParams[5] = rl.getDouble("hie");
            progressionParams[6] = rl.getDouble("pp");
        } catch (JSONException | ParseException ignored) {
        }

        // Nine slots hold tau1, tau2 and k1 for ftp, hie and pp, in that order; a missing object
        // leaves the remaining slots at 0.0.
        double[] adaptationParams = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

        try {
            JSONObject irParams = userSession.userJson != null ? userSession.userJson.getJSONObject("ir_params") : new JSONObject();
            JSONObject ftp = irParams.getJSONObject("ftp");
            JSONObject hie = irParams.getJSONObject("hie");
            JSONObject pp = irParams.getJSONObject("pp");

            adaptationParams[0] = ftp.getDouble("tau1");
            adaptationParams[1] = ftp.getDouble("tau2");
            adaptationParams[2] = ftp.getDouble("k1");

            adaptationParams[3] = hie.getDouble("tau1");
            adaptationParams[4] = hie.getDouble("tau2");
            adaptationParams[5] = hie.getDouble("k1");

            adaptationParams[6] = pp.getDouble("tau1");
            adaptationParams[7] = pp.getDouble("tau2");
            adaptationParams[8] = pp.getDouble("k1");
        } catch (JSONException ignored) {
        }

        Arrays.toString(targetXSS);
        physiology = (PhysiologyDefaults) ((ModelHolder) context.source).physiology;
        double threshold = ((ScaledParameter) physiology.thresholdPower).value;
        double highIntensity = ((ScaledParameter) physiology.highIntensityEnergy).value;
        double total = context.getTotalDistance();
        // initXert must run before initBuckets and replay, which take its handle; its inputs come
        // from the fresh physiology and getTotalDistance.
        this.xertHandle = XertNative.initXert(this.nativeBuffer, threshold, highIntensity, total);
        // The recovery offset is 0.0 when the key is absent or there is no user JSON; the call
        // passes the tau1 and tau2 pairs for ftp, hie and pp.
        XertNative.initBuckets(this.xertHandle, targetXSS[0], targetXSS[1], targetXSS[2], targetXSS[3], targetXSS[4], targetXSS[5], targetXSS[6], targetXSS[7],
                progressionParams[0],
                userSession.userJson != null ? userSession.userJson.optDouble("recoveryOffset", 0.0) : 0.0, progressionParams[1],
                progressionParams[2], progressionParams[3],
                progressionParams[4], progressionParams[5], progressionParams[6],
                adaptationParams[0], adaptationParams[1],
                adaptationParams[3], adaptationParams[4],
                adaptationParams[6], adaptationParams[7]);
        long handle = this.xertHandle;
        // Builds a new configuration for the same name; with no session name it is null, and the
        // native model receives no recorded samples.
        g0_2 replayConfig = openRealm(sessionName);
        Q_2 replayRealm = null;
        if (replayConfig != null) {
            replayRealm = Q_2.N(replayConfig);
        }
        if (replayRealm != null) {
            // Feed the recorded power and cadence samples back into the native model
            RealmQuery query = replayRealm.R(RealmDataPoint.class);
            query.g(new Byte[]{FieldType.POWER.value, FieldType.CADENCE.value});
            query.h("timestamp", 1);

            // The query is built from RealmDataPoint with the POWER and CADENCE field-type bytes
            // and timestamp; its b.p member goes to replay, and the realm is closed after replay
            // returns.
            XertNative.replay(handle, query.b.p);

            replayRealm.close();
        }

        // dataSink is wrapped with the N5 scheduler and Flowable.bufferSize(), and then in F5.d_2
        // with milliseconds; SampleProcessor consumes the result and joins subscriptions, so
        // reset's loop reaches it.
        O5.b_2 dataSink = service.dataSink;
        H5.d_2 scheduler = N5.e_2.a;
        int bufferSize = Flowable.bufferSize();
        Objects.requireNonNull(scheduler, "scheduler is null");
        D5.c_2.a("bufferSize", bufferSize);

        w_2 observeOn = new w_2(dataSink, scheduler, bufferSize);
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        Objects.requireNonNull(timeUnit, "unit is null");
        D5.c_2.a("count", Integer.MAX_VALUE);
        F5.d_2 bufferedSamples = new F5.d_2(observeOn, timeUnit, scheduler, 0);

        this.subscriptions.add(new SampleProcessor(this, bufferedSamples, service));
        PowerMeter allDataProcessor = new PowerMeter(service);
        // PowerMeter is handed straight to dataSink.b rather than through the buffered stream.
        service.dataSink.b(allDataProcessor);
    }

}
