/*
 * onWindow handles one power window. It records and publishes power, advances the main, alternate
 * and lap RideSample models, and passes the sample to the native model through the session's
 * shared buffer. It copies the native result block into rideData and the session's WorkoutMetrics,
 * and when no workout is loaded it publishes the target power chosen by the reported state. It
 * then persists the series into the caller's Realm, appends near-limit effort points, refreshes
 * the session's display metrics and finally posts a FatigueUpdate to the main service. All of its
 * state lives in the shared session, which other listeners also read.
 */
package app.power;

import android.content.Context;

import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.XertNative;

import io.realm.Q_2;
import io.realm.internal.A_2;
import io.realm.k0_2;

import java.lang.ref.Reference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;

import series.MetricSeries;
import app.model.ModelHolder;
import app.ride.data.DistanceTracker;
import app.ride.data.EffortPoint;
import app.ride.data.MaximalEffortData;
import app.ride.data.RideSample;
import app.sensors2.BaseSample;
import app.sensors2.ClampedPowerDataPoint;
import app.sensors2.PowerDataPoint;
import app.sensors2.TargetPowerDataPoint;
import app.tasks.GradeTracker;
import app.ui2.PersistedSetting;
import app.ui2.PhysiologyDefaults;
import app.trainer.ModelSession;

public final class RideListener extends RollingAverager {
    public final RideSession owner;

    public RideListener(RideSession rideSession) {
        // The value 3 configures the parent RollingAverager. ThresholdListener passes 5.
        super(3);
        this.owner = rideSession;
    }

    @Override // app.power.RollingAverager
    public final void onSmoothedSample(Q_2 realm, double d) {
    }

    @Override // app.power.RollingAverager
    public final void onWindow(Q_2 realm, long timestamp, double delta, double power) {
        RideSession session = this.owner;
        // The raw window power is recorded on the power sensor first and then broadcast as a
        // PowerDataPoint through the service context.
        session.powerSensor.record(power, timestamp);
        BaseSample powerSample = new PowerDataPoint(power, timestamp);
        Reference reference = session.serviceRef;
        powerSample.publishTo((Context) reference.get());
        boolean workoutEnabled = session.workoutController.workout.isActive();
        RideSample rideData = session.rideData;
        MetricSeries heartSeries = session.heartSeries;
        double heart = heartSeries.value;
        MetricSeries cadenceSeries = session.cadenceSeries;
        double cadence = cadenceSeries.value;
        MetricSeries speedSeries = session.speedSeries;
        double speed = speedSeries.value;
        app.sync2.TaskDispatcher model = session.rideContext;
        PhysiologyDefaults settings = (PhysiologyDefaults) ((ModelHolder) model.source).physiology;
        // Recoverability and carb bias from the physiology settings are passed to every advance
        // call in this method as its two limit arguments.
        double firstLimit = ((PersistedSetting) settings.recoverability).value;
        double secondLimit = ((PersistedSetting) settings.carbBias).value;
        ModelSession step = session.workoutController.workout.currentInterval;
        // Only the main model is advanced with the true flag and the live workout state. A missing
        // current interval gives a target of 0.
        rideData.advance(delta, power, heart, cadence, speed, firstLimit, secondLimit, true, workoutEnabled,
                step != null ? step.targetPower : 0.0);

        // The native model appends this sample and returns where its result block starts in the shared buffer.
        int offset = XertNative.xertAddData(session.xertHandle, timestamp / 1000.0, power,
                session.rideData.kalmanState.gain, cadenceSeries.value);
        // slice gives a view with its own position over the shared buffer, so moving it to the
        // offset leaves the session buffer's position unchanged. The doubles are read in the
        // platform's byte order.
        ByteBuffer buffer = session.nativeBuffer.slice().order(ByteOrder.nativeOrder());
        ((Buffer) buffer).position(offset);
        // The indices below count doubles from the offset, so index 4 sits 32 bytes after it.
        DoubleBuffer results = buffer.asDoubleBuffer();
        session.rideData.setOutput0(results.get(0));
        session.rideData.setOutput1(results.get(1));
        session.rideData.setOutput2(results.get(2));
        session.rideData.setOutput3(results.get(3));
        // Index 4 becomes the Kalman estimate. Later in this method it is read as the MPA for the
        // effort check and the MPA metric, and ThresholdListener compares power against it.
        session.rideData.kalmanState.estimate = results.get(4);
        session.rideData.setOutput5(results.get(5));
        session.rideData.setOutput6(results.get(6));
        session.rideData.setOutput39(results.get(39));
        session.rideData.setOutput40(results.get(40));
        double baseTarget = results.get(10);
        double stateValue = results.get(11);
        double readyTarget = results.get(12);
        double recoveryTarget = results.get(13);
        results.get(14);
        double output15 = results.get(15);
        double output16 = results.get(16);
        double output17 = results.get(17);
        double output18 = results.get(18);
        double output19 = results.get(19);
        double output20 = results.get(20);
        double output21 = results.get(21);
        double output22 = results.get(22);
        double output23 = results.get(23);
        double output24 = results.get(24);
        double output29 = results.get(29);
        double output30 = results.get(30);
        double output31 = results.get(31);
        WorkoutMetrics metrics = session.buckets;
        // The state arrives as a double and is truncated to an index into STATE_NAMES. A value
        // outside the array throws ArrayIndexOutOfBoundsException.
        int stateIndex = (int) stateValue;
        metrics.stateIndex = stateIndex;
        String[] stateNames = WorkoutMetrics.STATE_NAMES;
        metrics.stateName = stateNames[stateIndex];
        // The magic-intervals panel reads the state as its phase.
        metrics.phaseName = metrics.stateName;
        metrics.baseTarget = baseTarget;
        metrics.readyTarget = readyTarget;
        metrics.recoveryTarget = recoveryTarget;
        metrics.output16 = output16;
        metrics.output15 = output15;
        metrics.output17 = output17;
        metrics.output18 = output18;
        metrics.output19 = output19;
        metrics.output20 = output20;
        metrics.output21 = output21;
        metrics.output22 = output22;
        Math.ceil(output23 + 1.5);
        metrics.output24 = output24;
        metrics.output29 = output29;
        WorkoutMetrics metrics2 = session.buckets;
        double output25 = results.get(25);
        double output26 = results.get(26);
        double output27 = results.get(27);
        double output28 = results.get(28);
        metrics2.output25 = output25;
        metrics2.output26 = output26;
        metrics2.output27 = output27;
        metrics2.output28 = output28;
        WorkoutMetrics metrics3 = session.buckets;
        metrics3.output30 = output30;
        metrics3.output31 = output31;
        double output32 = results.get(32);
        double output33 = results.get(33);
        double output34 = results.get(34);
        double output35 = results.get(35);
        double output36 = results.get(36);
        double output37 = results.get(37);
        metrics3.output32 = output32;
        metrics3.output33 = output33;
        metrics3.output34 = output34;
        metrics3.output35 = output35;
        metrics3.output36 = output36;
        metrics3.output37 = output37;
        session.buckets.output38 = results.get(38);
        WorkoutMetrics metrics4 = session.buckets;
        double output45 = results.get(45);
        double output46 = results.get(46);
        double output47 = results.get(47);
        metrics4.output45 = output45;
        metrics4.output46 = output46;
        metrics4.output47 = output47;
        session.rideData.setOutput48(results.get(48));
        WorkoutMetrics metrics5 = session.buckets;
        double output49 = results.get(49);
        double output50 = results.get(50);
        double output51 = results.get(51);
        double output52 = results.get(52);
        metrics5.output49 = output49;
        metrics5.output50 = output50;
        metrics5.output51 = output51;
        metrics5.output52 = output52;
        // Targets are published only when the workout controller reports an empty workout.
        if (session.workoutController.isWorkoutEmpty()) {
            WorkoutMetrics current = session.buckets;
            String stateName = stateNames[stateIndex];
            int state;
            // Maps the state name to a code. Names not listed give -1, which selects the recovery
            // target.
            switch (stateName) {
                case "READY1":
                    state = 2;
                    break;
                case "READY2":
                    state = 3;
                    break;
                case "RECOVERY":
                    state = 5;
                    break;
                case "START":
                    state = 0;
                    break;
                case "ENDURANCE":
                    state = 1;
                    break;
                case "INTERVAL":
                    state = 4;
                    break;
                default:
                    state = -1;
                    break;
            }
            // The workout state decides which of the native targets is published.
            double target = state != 0 && state != 1
                    ? state != 2 && state != 3 && (state != 4 || !(current.output16 < current.output29 * 2.5) || !(current.output24 < 4.5)) ? recoveryTarget : readyTarget
                    : baseTarget;
            // START and ENDURANCE publish baseTarget, and READY1 and READY2 publish readyTarget.
            // INTERVAL publishes readyTarget only while output16 is below 2.5 times output29 and
            // output24 is below 4.5; every other case publishes recoveryTarget. For example,
            // INTERVAL with output16 200, output29 100 and output24 3 gives readyTarget, because
            // 200 is below 250.
            new ClampedPowerDataPoint(target).publish();
            // The clamped target is published without a context, while baseTarget is also sent
            // through the service context.
            new TargetPowerDataPoint(baseTarget).publishTo((Context) reference.get());
        }
        // Listeners are notified once, after every buckets field for this window has been written.
        session.buckets.notifyListeners();
        RideSample rideData1 = session.rideData;
        // Stamps the main model with this window's time once it has been advanced.
        rideData1.lastTimestamp = timestamp;
        // Each window the alternate model is reinitialized from the main model's capacity, heart
        // rate and time delta, with a target of workout intensity percent times critical power.
        // For example, intensity 90 and critical power 250 give 225. It then advances without
        // workout flags.
        if (session.rideDataAlt != null && session.workoutController != null) {
            double criticalPower = rideData1.getCriticalPower();
            double targetPower = session.workoutController.workoutIntensity.value / 100.0 * criticalPower;
            session.rideDataAlt.initialize(session.rideData.getMaxCapacity(), targetPower, session.rideData.getHeartRate(), session.rideData.getTimeDelta());
            RideSample alt = session.rideDataAlt;
            double altHeart = heartSeries.value;
            double altCadence = cadenceSeries.value;
            double altSpeed = speedSeries.value;
            PhysiologyDefaults altSettings = (PhysiologyDefaults) ((ModelHolder) model.source).physiology;
            alt.advance(delta, power, altHeart, altCadence, altSpeed, ((PersistedSetting) altSettings.recoverability).value,
                    ((PersistedSetting) altSettings.carbBias).value, false, false, 0.0);
        }
        // The stats collector receives the raw power and timestamp for every window.
        session.statsCollector.addSample(power, timestamp);
        RideSample lapData = session.lapData;
        // The lap model caps each step at 5, so delta 12 advances it by 5 while the other models
        // use the full 12.
        double lapDelta = Math.min(delta, 5.0);
        double lapHeart = heartSeries.value;
        double lapCadence = cadenceSeries.value;
        double lapSpeed = speedSeries.value;
        PhysiologyDefaults lapSettings = (PhysiologyDefaults) ((ModelHolder) model.source).physiology;
        lapData.advance(lapDelta, power, lapHeart, lapCadence, lapSpeed, ((PersistedSetting) lapSettings.recoverability).value,
                ((PersistedSetting) lapSettings.carbBias).value, false, false, 0.0);
        realm.Q(session.rideData);
        realm.Q(session.lapData);
        // The series persist into the same Realm instance that the caller passed in.
        cadenceSeries.persist(realm);
        speedSeries.persist(realm);
        heartSeries.persist(realm);
        session.powerSeries.persist(realm);
        DistanceTracker.getInstance().saveDistance(realm);
        double mpa = session.rideData.kalmanState.estimate;
        // Effort is the MPA estimate minus current power. For example, MPA 400 with power 380
        // gives 20.
        double effort = mpa - power;
        MetricSeries effortSeries = session.effortSeries;
        effortSeries.value = effort;
        effortSeries.persist(realm);
        double maxCapacity = session.rideData.getMaxCapacity();
        double criticalPower = session.rideData.getCriticalPower();
        session.rideData.getHeartRate();
        MaximalEffortData effortData = (MaximalEffortData) realm.R(MaximalEffortData.class).e();
        // When no effort record exists, one is created with start and end set to this timestamp.
        // This code sets the start only here, so point times count from the first window.
        if (effortData == null) {
            effortData = (MaximalEffortData) realm.I(MaximalEffortData.class);
            effortData.setStartTime(timestamp);
            effortData.setEndTime(timestamp);
        }
        effortData.setEndTime(timestamp);
        // A point is kept only when effort is at most a fifth of max capacity minus critical
        // power. For example, 1250 and 250 give a limit of 200, so effort 20 is kept.
        if (effort <= (maxCapacity - criticalPower) / 5.0) {
            k0_2 points = effortData.getPoints();
            // Point time is this timestamp minus the record's start, narrowed to int.
            int time = (int) (timestamp - effortData.getStartTime());
            EffortPoint point = new EffortPoint(0);
            if (point instanceof A_2) {
                ((A_2) point).k();
            }
            point.time = time;
            point.power = power;
            point.mpa = mpa;
            points.add(point);
        }
        RideSample rideData2 = session.rideData;
        double currentMpa = rideData2.kalmanState.estimate;
        double maxCapacity2 = rideData2.getMaxCapacity();
        double criticalPower2 = session.rideData.getCriticalPower();
        double heartRate = session.rideData.getHeartRate();
        Context context = (Context) reference.get();
        session.wexpMetric.setValue(session.rideData.getPowerCurrent());
        session.mpaMetric.setValue(currentMpa);
        session.speedSensor.notifyListeners();
        session.wexpMetric.notifyListeners();
        session.cadenceSensor.notifyListeners();
        // Work is stored energy divided by 1000. Calories use the same figure times 1.1.
        session.totalWorkMetric.setValue(session.rideData.getEnergyStored() / 1000.0);
        session.totalCaloriesMetric.setValue(session.rideData.getEnergyStored() / 1000.0 * 1.1);
        session.liwMetric.setValue(session.rideData.getElevation() / 1000.0);
        session.hiwMetric.setValue(session.rideData.getSpeedSmoothed() / 1000.0);
        session.piwMetric.setValue(session.rideData.getDragCoef() / 1000.0);
        session.warDurationMetric.updateFocusTime(maxCapacity2, criticalPower2, heartRate, session.rideData.getElevation(), session.rideData.getDragCoef());
        // Scale is peak gross efficiency as a fraction, so 20 gives 0.2. Fat grams are fatigue max
        // / scale / 37.7 / 1000, and carb grams use 16.7 in place of 37.7.
        double scale = ((PersistedSetting) ((PhysiologyDefaults) ((ModelHolder) model.source).physiology).peakGrossEfficiency).value / 100.0;
        session.fatMetric.setValue(session.rideData.getFatigueMax());
        session.fatGMetric.setValue(session.rideData.getFatigueMax() / scale / 37.7 / 1000.0);
        session.fatRateMetric.setValue(session.rideData.getSpeedTarget());
        session.carbsMetric.setValue(session.rideData.getHeartRateZone());
        session.carbsGMetric.setValue(session.rideData.getHeartRateZone() / scale / 16.7 / 1000.0);
        session.carbsRateMetric.setValue(session.rideData.getSlope());
        session.thresholdPowerMetric.notifyListeners();
        session.carbsRemainingMetric.notifyListeners();
        double elapsed = session.rideData.getElapsed();
        session.rideData.getPace();
        session.rideData.getGradeTerm();
        session.rideData.getForceSmoothed();
        RangeLabel xssMetric = session.xssMetric;
        // The XSS label shows the elapsed time as its total.
        xssMetric.maxValue = elapsed;
        xssMetric.notifyListeners();
        RideSample rideData3 = session.rideData;
        double tempTerm = rideData3.getTempCoef() * 100.0;
        double scaledCapacity = rideData3.getMaxCapacity() * tempTerm;
        double criticalPower3 = rideData3.getCriticalPower();
        // The rate is max capacity times getTempCoef times 100, over critical power squared. For
        // example, 20000, 0.01 and 250 give 20000 / 62500 = 0.32.
        double xssRate = scaledCapacity / (rideData3.getCriticalPower() * criticalPower3);
        session.xssRateMetric.setValue(xssRate);
        // GradeTracker is created on first use. The native relative power is used only when
        // its three orientation sensors are all set, otherwise raw power.
        if (GradeTracker.instance == null) {
            GradeTracker.instance = new GradeTracker();
        }
        GradeTracker gradeTracker = GradeTracker.instance;
        double relativePower;
        if (gradeTracker.accelerometer != null && gradeTracker.magnetometer != null && gradeTracker.gyroscope != null) {
            relativePower = XertNative.getRelativePower(session.rideData.getTimeDelta(), power, gradeTracker.grade);
        } else {
            relativePower = power;
        }
        RelativePowerMetric relativePowerMetric = session.relativePowerMetric;
        // Both ring buffers receive one value per window before the metric refreshes.
        relativePowerMetric.relativeAverage.add(relativePower);
        relativePowerMetric.powerAverage.add(power);
        relativePowerMetric.notifyListeners();
        // The bonk time and XEP figures update only while the app object is still reachable. Bonk
        // time also needs a non-zero session duration.
        XertApp app = XertApp.appRef(context).get();
        if (app != null) {
            if (app.getSessionDuration() != 0L) {
                NumericField bonkTimeMetric = session.bonkTimeMetric;
                double duration = app.getSessionDuration();
                // Bonk time is (filtered heart rate minus total distance) times session duration,
                // over the heart-rate zone, divided by 1000. The same remainder is what
                // ProgressLabel shows as a percentage.
                bonkTimeMetric.setValue((session.rideData.getHeartRateFiltered() - session.rideData.getDistanceTotal()) * duration / session.rideData.getHeartRateZone() / 1000.0);
            }
            if (app.isSessionActive() && app.getSessionDuration() > 0L) {
                session.xepMetric.setValue(session.rideData.getRate());
            }
        }
        session.tteMetric.notifyListeners();
        session.ttrMetric.notifyListeners();
        session.mmpMetric.notifyListeners();
        // Subscribers (the head-unit data types) read the updated figures from the session.
        Object service = session.serviceRef.get();
        // Only a MainService receives the update; any other service object gets nothing.
        if (service instanceof com.velvono.xertebc.MainService) {
            ((com.velvono.xertebc.MainService) service).fatigueUpdates.onNext(new FatigueUpdate(session));
        }
    }
}
