/*
 * Buffers the latest value of each sensor type in memory and stores it in a Realm file once a
 * second. post() fills the buffer fields and a queue of workout points. A repeating one-second
 * timer calls write(), which turns every field that is not -100, plus the queued workout points,
 * into ActivityDataPoint rows in one transaction and then clears the buffer. Queries filter rows
 * by type and by a time window or by seconds into the activity, then give the sorted rows to a
 * listener. Every read, write and reset synchronizes on the singleton returned by lock().
 */
package com.velvono.xertebc.Model;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Receiver.Parser;
import com.velvono.xertebc.Utils.XertTimer;
import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.elevation.ElevationChangeEvent;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityDataTracker {

    /**
     * close() sets this back to null, so the next instance() call builds a new tracker with empty
     * buffers and no timer.
     */
    public static ActivityDataTracker Instance = null;
    /**
     * -100 means no reading since the last write. write() skips a field holding exactly -100, so a
     * real reading of -100 is never stored.
     */
    public double heartRate = -100;
    public double power = -100;
    public double mpa = -100;
    public double cadence = -100;
    public double elevation = -100;
    public XertTimer writeTimer;
    /**
     * Workout samples (types 20 and 21) queue here from post(event) until the next write() inserts
     * them all and clears the queue.
     */
    public ArrayDeque<ActivityDataPoint> workoutPoints = new ArrayDeque<>();
    /**
     * Set only while write() holds the lock. close() checks it before it waits.
     */
    public AtomicBoolean writing = new AtomicBoolean(false);

    public static ActivityDataTracker instance() {
        if (Instance == null) {
            Instance = new ActivityDataTracker();
        }
        return Instance;
    }

    /**
     * Builds a new configuration on each call. If the stored schema does not match version 204,
     * the file and all its points are deleted instead of migrated.
     */
    public final RealmConfiguration realmConfig() {
        return new RealmConfiguration.Builder()
                .schemaVersion(204)
                .name("activitydata.realm")
                .deleteRealmIfMigrationNeeded()
                .build();
    }

    /**
     * If an activity is already active, the stored points are kept and writing resumes. Otherwise
     * every stored point is deleted.
     */
    public void init(MainService service) {
        resetBufferedValues();
        if (XertActivityManager.instance().isActive()) {
            startWriteTimer();
        } else {
            resetStoredValues();
        }
    }

    /**
     * Every synchronized block, and the wait/notifyAll pair between write() and close(), uses this
     * one object.
     */
    public final Object lock() {
        return ActivityDataTracker.instance();
    }

    public void reset() {
        this.stopWriteTimer();
        this.resetBufferedValues();
        this.resetStoredValues();
    }

    public void heartRateData(long interval, DataPointsListener listener) { // Window in milliseconds
        dataPointsOfType((byte) 1, interval, listener);
    }

    public void powerData(long interval, DataPointsListener listener) { // Window in milliseconds
        dataPointsOfType((byte) 2, interval, listener);
    }

    public void mpaData(long interval, DataPointsListener listener) { // Window in milliseconds
        dataPointsOfType((byte) 5, interval, listener);
    }

    public void cadenceData(long interval, DataPointsListener listener) { // Window in milliseconds
        dataPointsOfType((byte) 3, interval, listener);
    }

    public void elevationData(long interval, DataPointsListener listener) { // Window in milliseconds
        dataPointsOfType((byte) 4, interval, listener);
    }

    /**
     * afterSeconds is an int, so this call picks the overload that filters on seconds, not the one
     * that takes a millisecond window.
     */
    public void workoutPowerData(int afterSeconds, DataPointsListener listener) {
        dataPointsOfType((byte) 20, afterSeconds, listener);
    }

    public void workoutMPAData(int afterSeconds, DataPointsListener listener) {
        dataPointsOfType((byte) 21, afterSeconds, listener);
    }

    /**
     * Returns points of the type whose seconds value is at least afterSeconds, for example every
     * point from second 60 on. The skip amount is always 0 here. The listener runs inside the
     * transaction, and the Realm closes when the try block ends, so the results must not be kept
     * after the callback returns.
     */
    public void dataPointsOfType(byte type, int afterSeconds, DataPointsListener listener) {

        if (listener == null) {
            return;
        }

        int noiseReductionSkip = 0;

        synchronized (lock()) {

            try (Realm realm = Realm.getInstance(realmConfig())) {

                realm.executeTransaction(r -> {

                    RealmQuery<ActivityDataPoint> q = realm.where(ActivityDataPoint.class);
                    q.equalTo("type", type);
                    q.greaterThanOrEqualTo("seconds", afterSeconds);

                    RealmResults<ActivityDataPoint> results = q.findAll();
                    results = results.sort("timestamp", Sort.ASCENDING);

                    // On an empty result, both the min and max index are 0.
                    listener.didGetDataPoints(results, noiseReductionSkip, minValueIndex(results), maxValueIndex(results));
                });
            }
        }
    }

    // a window of 0 or less returns all points of the type, thinned out for noise reduction
    public void dataPointsOfType(byte type, long window, DataPointsListener listener) { // Window in milliseconds

        // A null listener returns before any Realm is opened.
        if (listener == null) {
            return;
        }

        int noiseReductionSkip = 0;

        synchronized (lock()) {

            try (Realm realm = Realm.getInstance(realmConfig())) {

                realm.executeTransaction(r -> {

                    if (window > 0) {

                        // For example, a window of 60000 keeps the points stamped within the last
                        // minute, counted from the system clock.
                        long ts = System.currentTimeMillis() - window;

                        RealmQuery<ActivityDataPoint> q = realm.where(ActivityDataPoint.class);
                        q.equalTo("type", type);
                        q.greaterThanOrEqualTo("timestamp", ts);

                        RealmResults<ActivityDataPoint> results = q.findAll();
                        results = results.sort("timestamp", Sort.ASCENDING);

                        listener.didGetDataPoints(results, noiseReductionSkip, minValueIndex(results), maxValueIndex(results));

                    } else {

                        RealmQuery<ActivityDataPoint> q = realm.where(ActivityDataPoint.class);
                        q.equalTo("type", type);

                        // Noise reduction streaming
                        RealmResults<ActivityDataPoint> results = q.findAll();
                        results = results.sort("timestamp", Sort.ASCENDING);
                        // For example, 300 points give a skip of 300/128+1 = 3. Fewer than 128
                        // points give 1.
                        listener.didGetDataPoints(results, getNoiseReductionSkip(results.size()), minValueIndex(results), maxValueIndex(results));
                    }
                });
            }
        }
    }

    /**
     * Integer division gives 1 for 0–127, 2 for 128–255 and 3 for 256–383. The max with 1 only
     * matters for a negative length.
     */
    public static int getNoiseReductionSkip(int length) {
        return Math.max(1, (length / 128) + 1);
    }

    /**
     * Because the test is strict, ties keep the earliest index. An empty list returns 0.
     */
    public static int minValueIndex(List<ActivityDataPoint> values) {

        int index = 0;
        double min = Double.MAX_VALUE;

        for (int i = 0; i < values.size(); i++) {
            ActivityDataPoint point = values.get(i);
            if (point.value() < min) {
                min = point.value();
                index = i;
            }
        }

        return index;
    }

    public static int maxValueIndex(List<ActivityDataPoint> values) {

        int index = 0;
        // Any finite value beats this start, so the first point is always taken before later ones
        // are compared.
        double max = -Double.MAX_VALUE;

        for (int i = 0; i < values.size(); i++) {
            ActivityDataPoint point = values.get(i);
            if (point.value() > max) {
                max = point.value();
                index = i;
            }
        }

        return index;
    }

    /**
     * Clears only the in-memory fields and the workout queue. Stored rows are not touched.
     */
    public final void resetBufferedValues() {

        synchronized (lock()) {

            heartRate = -100;
            power = -100;
            mpa = -100;
            cadence = -100;
            elevation = -100;
            workoutPoints.clear();
        }
    }

    /**
     * Deletes the stored points of every type, not only the workout ones.
     */
    public final void resetStoredValues() {

        synchronized (lock()) {

            RealmConfiguration config = realmConfig();
            if (config == null) {
                return;
            }

            Realm realm = Realm.getInstance(config);
            if (realm == null) {
                return;
            }

            realm.beginTransaction();
            final RealmResults<ActivityDataPoint> results = realm.where(ActivityDataPoint.class).findAll();
            results.deleteAllFromRealm();
            realm.commitTransaction();
            realm.close();
        }
    }

    public final void resetWorkoutValues() {
        resetWorkoutValues(-1);
    }

    /**
     * Deletes the workout power and MPA rows whose seconds value is strictly greater than
     * afterSeconds. The default of -1 removes every one of them with seconds of 0 or more.
     */
    public final void resetWorkoutValues(int afterSeconds) {

        synchronized (lock()) {

            RealmConfiguration config = realmConfig();
            if (config == null) {
                return;
            }

            Realm realm = Realm.getInstance(config);
            if (realm == null) {
                return;
            }

            realm.beginTransaction();
            RealmQuery<ActivityDataPoint> q = realm.where(ActivityDataPoint.class);
            q.in("type", new Byte[]{(byte) 21, (byte) 20});
            q.greaterThan("seconds", afterSeconds);
            final RealmResults<ActivityDataPoint> results = q.findAll();
            results.deleteAllFromRealm();
            realm.commitTransaction();
            realm.close();
        }
    }

    public void resetWorkoutIntervalData(int workoutIndex) {

        synchronized (lock()) {

            // workoutIndex is taken as milliseconds. For example, 90500 gives 90, which deletes
            // workout rows after second 90 and keeps those at second 90.
            int afterSeconds = (workoutIndex / 1000);
            resetWorkoutValues(afterSeconds);
            workoutPoints.clear();
        }
    }

    /**
     * Clears only the workout rows. Stored sensor rows from the activity stay.
     */
    public void onWorkoutStarted() {
        resetBufferedValues();
        resetWorkoutValues();
    }

    /**
     * A new activity wipes all stored points. A resume (below) keeps them.
     */
    public void onActivityStarted() {
        resetBufferedValues();
        resetStoredValues();
        startWriteTimer();
    }

    public void onActivityResumed() {
        resetBufferedValues();
        startWriteTimer();
    }

    public void onActivityEnded() {
        reset(); // make sure that all of the in-memory values are reset when done
    }

    public final void startWriteTimer() {

        // Cancels any running timer first, so there is never more than one writer timer.
        stopWriteTimer();

        writeTimer = XertTimer.repeating(1000, new Runnable() {
            @Override
            public void run() {
                write();
            }
        });
    }

    public final void stopWriteTimer() {

        if (writeTimer != null) {
            writeTimer.cancel();
            writeTimer = null;
        }
    }

    public final void write() {

        ArrayDeque<ActivityDataPoint> points = new ArrayDeque<>();

        synchronized (lock()) {

            // Returns at once if a write is already running.
            if (writing.get()) {
                return;
            }
            writing.set(true);

            long ts = System.currentTimeMillis();
            // Whole seconds since the activity started, truncated. For example, 61999 ms gives 61.
            // All points in this batch share it.
            int secs = (int) ((ts - XertActivityManager.instance().activityStartTime()) / 1000);

            if (heartRate != -100) {
                points.add(new ActivityDataPoint((byte) 1, heartRate, secs, ts));
            }
            if (cadence != -100) {
                points.add(new ActivityDataPoint((byte) 3, cadence, secs, ts));
            }
            if (power != -100) {
                points.add(new ActivityDataPoint((byte) 2, power, secs, ts));
            }
            if (mpa != -100) {
                points.add(new ActivityDataPoint((byte) 5, mpa, secs, ts));
            }
            if (elevation != -100) {
                points.add(new ActivityDataPoint((byte) 4, elevation, secs, ts));
            }

            // Queued workout points keep their own seconds and timestamp, which came from the
            // event.
            if (workoutPoints.size() > 0) {
                points.addAll(workoutPoints);
            }

            // Nothing buffered: the flag is cleared and no Realm is opened.
            if (points.size() == 0) {
                writing.set(false);
                return;
            }

            try {
                Realm realm = Realm.getInstance(realmConfig());
                realm.beginTransaction();
                realm.insert(points);
                realm.commitTransaction();
                realm.close();

            } finally {
                writing.set(false);
                resetBufferedValues();
                // Wakes a close() call that is waiting on the same lock.
                lock().notifyAll();
            }
        }
    }

    public void close() {

        stopWriteTimer();

        synchronized (lock()) {

            if (writing.get()) {
                try {
                    lock().wait(3000); // 3 seconds or until notify is called in the write method.
                } catch (Exception e) {
                }
            }
        }

        // Runs after the timer is stopped, so a later instance() gets a new tracker.
        Instance = null;
    }

    public void post(Parser.ParsedDataEvent event) {

        if (event instanceof Parser.HeartRateDataEvent) {
            post((byte) 1, event.getData());
        } else if (event instanceof Parser.PowerDataEvent) {
            post((byte) 2, event.getData());
        } else if (event instanceof Parser.CadenceDataEvent) {
            post((byte) 3, event.getData());
        } else if (event instanceof ElevationChangeEvent) {
            post((byte) 4, event.getData());
        } else if (event instanceof Parser.DeveloperFieldFloat32DataEvent) {
            // MPA comes from a developer field. It is taken only when its definition name is
            // "Mpa", ignoring case.
            if ("Mpa".equalsIgnoreCase(((Parser.DeveloperFieldFloat32DataEvent) event).definitionName())) {
                post((byte) 5, event.getData());
            }
        } else if (event instanceof Parser.WorkoutPowerEvent) {

            Parser.WorkoutPowerEvent wpe = (Parser.WorkoutPowerEvent) event;

            synchronized (lock()) {

                // Progress in milliseconds becomes seconds. Both workout points share the same
                // seconds and timestamp.
                int secs = wpe.getProgress() / 1000;
                workoutPoints.add(new ActivityDataPoint((byte) 20, wpe.getData(), secs, wpe.getTimestamp()));
                workoutPoints.add(new ActivityDataPoint((byte) 21, wpe.getMpa(), secs, wpe.getTimestamp()));
            }
        }
    }

    /**
     * Unknown type codes are ignored. Within one write interval the last value wins.
     */
    public final void post(byte type, double value) {

        synchronized (lock()) {

            switch (type) {
                case 1:
                    heartRate = value;
                    break;
                case 2:
                    power = value;
                    break;
                case 3:
                    cadence = value;
                    break;
                case 4:
                    elevation = value;
                    break;
                case 5:
                    mpa = value;
                    break;
            }
        }
    }

    /**
     * Receives points sorted by ascending timestamp, a skip amount (0 or the noise-reduction
     * factor), and the indices of the lowest and highest values.
     */
    public static interface DataPointsListener {
        void didGetDataPoints(List<ActivityDataPoint> points, int getSkipAmount, int minValueIndex, int maxValueIndex);
    }
}
