/*
 * Singleton that keeps the latest value of five sensor kinds and manages stored SensorReading
 * rows. onSensorEvent routes heart rate, power, cadence, elevation and one pressure-field sample
 * into the latest-value slots. Crank samples instead queue a power reading and a torque reading in
 * pendingReadings. Static helpers open a realm from buildRealmConfig to delete rows or to run
 * query transactions whose results go to a ReadingsCallback. Deleting, querying, setting values
 * and changing the queue all synchronize on the singleton instance, so these run one at a time
 * across threads.
 */
package app.ride.data;

import io.realm.I_2;
import io.realm.Q_2;
import io.realm.RealmQuery;
import io.realm.f0_2;
import io.realm.g0_2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.sensors2.BaseSample;
import app.sensors2.CadenceData;
import app.sensors2.CrankSample;
import app.sensors2.FloatFieldSample;
import app.sensors2.HeartRateSample;
import app.sensors2.PowerDataPoint;
import app.tasks.ElevationSample;
import app.util2.RepeatingTimer;
import remote.binder.RealmSetup;

public final class SensorDataManager {

    /**
     * Codes 1–5 select latest-value slots, and 20 and 21 tag the queued crank readings.
     * deleteReadingsBefore repeats 20 and 21 as literals, so they must stay in step with these
     * constants.
     */
    private static final byte TYPE_HEART_RATE = 1;
    private static final byte TYPE_POWER = 2;
    private static final byte TYPE_CADENCE = 3;
    private static final byte TYPE_ELEVATION = 4;
    private static final byte TYPE_PRESSURE = 5;
    private static final byte TYPE_POWER_CRANK = 20;
    private static final byte TYPE_TORQUE = 21;

    /**
     * All five slots are initialised to -100 in getInstance.
     */
    public double lastSensor1Value;
    public double lastSensor2Value;
    public double lastSensor5Value;
    public double lastSensor3Value;
    public double lastSensor4Value;

    /**
     * The queue is guarded by the singleton's lock; in this class it is only added to by
     * onSensorEvent and cleared by reset and flush.
     */
    public ArrayDeque<SensorReading> pendingReadings;
    public AtomicBoolean running;
    public RepeatingTimer sensorSource;

    public static SensorDataManager instance;

    /**
     * Static synchronized locks on the class, so racing first calls still create just one
     * instance.
     */
    public static synchronized SensorDataManager getInstance() {
        if (instance == null) {
            SensorDataManager manager = new SensorDataManager();
            manager.lastSensor1Value = -100.0;
            manager.lastSensor2Value = -100.0;
            manager.lastSensor5Value = -100.0;
            manager.lastSensor3Value = -100.0;
            manager.lastSensor4Value = -100.0;
            manager.pendingReadings = new ArrayDeque<>();
            manager.running = new AtomicBoolean(false);
            instance = manager;
        }
        return instance;
    }

    /**
     * Each call builds a new configuration from the same fixed values, including the string
     * activitydata.realm and the number 322.
     */
    public static g0_2 buildRealmConfig() {
        f0_2 configBuilder = new f0_2();
        configBuilder.b(RealmSetup.module);
        configBuilder.d(322L);
        configBuilder.c("activitydata.realm");
        configBuilder.l = true;
        configBuilder.e = true;
        return configBuilder.a();
    }

    /**
     * Holds the singleton lock while it opens a realm, selects every SensorReading and deletes the
     * results only when there is at least one. It then calls q and closes the realm.
     */
    public static void deleteAllReadings() {
        synchronized (getInstance()) {
            Q_2 realmInstance = Q_2.N(buildRealmConfig());
            if (realmInstance != null) {
                realmInstance.b();
                I_2 results = realmInstance.R(SensorReading.class).d();
                results.o.o();
                int count = results.size();
                if (count > 0) {
                    results.r.a();
                }
                realmInstance.q();
                realmInstance.close();
            }
        }
    }

    /**
     * Restricts the query to types 21 and 20 and to the timestamp argument passed to f. flush
     * supplies that argument in seconds; for example, flush(90500) passes 90.
     */
    public static void deleteReadingsBefore(int timestamp) {
        synchronized (getInstance()) {
            Q_2 realmInstance = Q_2.N(buildRealmConfig());
            if (realmInstance != null) {
                realmInstance.b();
                RealmQuery query = realmInstance.R(SensorReading.class);
                Byte[] types = new Byte[]{Byte.valueOf((byte) 21), Byte.valueOf((byte) 20)};
                query.g(types);

                query.f(timestamp);

                I_2 results = query.d();
                results.o.o();
                int count = results.size();
                if (count > 0) {
                    results.r.a();
                }
                realmInstance.q();
                realmInstance.close();
            }
        }
    }

    /**
     * Linear scan in which the first index of the strictly smallest value wins. For example, [3,
     * 1, 1] gives 1, and an empty list gives 0.
     */
    public static int indexOfMin(ArrayList<SensorReading> list) {
        double min = Double.MAX_VALUE;
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            SensorReading reading = list.get(i);
            if (reading.i() < min) {
                min = reading.i();
                index = i;
            }
        }
        return index;
    }

    /**
     * Starts from negative infinity and keeps the first index of the strictly largest value. For
     * example, [2, 5, 5] gives 1, and an empty list gives 0.
     */
    public static int indexOfMax(ArrayList<SensorReading> list) {
        double max = Double.NEGATIVE_INFINITY;
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            SensorReading reading = list.get(i);
            if (reading.i() > max) {
                max = reading.i();
                index = i;
            }
        }
        return index;
    }

    /**
     * Runs the transaction through L and always closes the realm. After a throw, any close failure
     * is attached to the original exception as suppressed before it is rethrown. The callback runs
     * inside the transaction while the singleton lock is held.
     */
    public static void queryRecentReadings(byte type, int seconds, ReadingsCallback callback) {
        synchronized (getInstance()) {
            Q_2 realm = Q_2.N(buildRealmConfig());
            try {
                realm.L(new RecentReadingsTransaction(realm, type, seconds, callback));
            } catch (Throwable th) {
                if (realm != null) {
                    try {
                        realm.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            realm.close();
        }
    }

    /**
     * Follows the same close pattern as queryRecentReadings. millis is the window length
     * subtracted from now; zero or negative loads every reading of the type with a thinning step.
     */
    public static void queryReadingsSince(byte type, long millis, ReadingsCallback callback) {
        synchronized (getInstance()) {
            Q_2 realm = Q_2.N(buildRealmConfig());
            try {
                realm.L(new OldReadingsTransaction(millis, realm, type, callback));
            } catch (Throwable th) {
                if (realm != null) {
                    try {
                        realm.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            realm.close();
        }
    }

    /**
     * Type codes outside 1–5 fall through the switch and are ignored.
     */
    public final void setLatestValue(byte type, double value) {
        synchronized (getInstance()) {
            switch (type) {
                case 1:
                    this.lastSensor1Value = value;
                    break;
                case 2:
                    this.lastSensor2Value = value;
                    break;
                case 3:
                    this.lastSensor3Value = value;
                    break;
                 case 4:
                    this.lastSensor4Value = value;
                    break;
                case 5:
                    this.lastSensor5Value = value;
                    break;
            }
        }
    }

    /**
     * Only the first matching instanceof branch runs, so a sample type that extends another is
     * handled by whichever check comes earlier.
     */
    public final void onSensorEvent(BaseSample event) {
        if (event instanceof HeartRateSample) {
            setLatestValue(TYPE_HEART_RATE, event.getValue());
        } else if (event instanceof PowerDataPoint) {
            setLatestValue(TYPE_POWER, ((PowerDataPoint) event).power);
        } else if (event instanceof CadenceData) {
            setLatestValue(TYPE_CADENCE, ((CadenceData) event).cadence);
        } else if (event instanceof ElevationSample) {
            setLatestValue(TYPE_ELEVATION, ((ElevationSample) event).elevation);
        } else if (event instanceof FloatFieldSample) {
            // Only float samples whose field type name equals Mpa, ignoring case, update slot 5;
            // others are dropped.
            if ("Mpa".equalsIgnoreCase(((FloatFieldSample) event).fieldType.name())) {
                setLatestValue(TYPE_PRESSURE, ((FloatFieldSample) event).value);
            }
        } else if (event instanceof CrankSample) {
            CrankSample sample = (CrankSample) event;
            synchronized (getInstance()) {
                // Integer division truncates, so a cadence of 87500 gives 87. Both queued readings
                // share this value and the sample's timestamp.
                int crankRpm = sample.cadence / 1000;
                long i = sample.timestamp;
                pendingReadings.add(new SensorReading(TYPE_POWER_CRANK, sample.power, crankRpm, i));
                pendingReadings.add(new SensorReading(TYPE_TORQUE, sample.torque, crankRpm, i));
            }
        }
    }

    /**
     * Sets slots 1–4 back to -100 and empties the queue under the lock.
     */
    public final void reset() {
        synchronized (getInstance()) {
            lastSensor1Value = -100;
            lastSensor2Value = -100;
            lastSensor3Value = -100;
            lastSensor4Value = -100;
            pendingReadings.clear();
        }
    }

    /**
     * Converts milliseconds to whole seconds for deleteReadingsBefore, which takes the same lock
     * again; this is allowed because Java monitors are reentrant.
     */
    public final void flush(int millis) {
        synchronized (getInstance()) {
            deleteReadingsBefore(millis / 1000);
            pendingReadings.clear();
        }
    }
}
