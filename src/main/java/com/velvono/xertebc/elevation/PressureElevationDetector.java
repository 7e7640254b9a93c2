/*
 * Derives elevation from the barometer, calibrated against GPS fixes. Sensor readings are copied
 * and processed on a background task, which averages the latest 300 pressure samples. Once a
 * sea-level pressure is known, that average is converted to altitude and forwarded to the
 * elevation measurement. Each GPS fix adds a sea-level pressure estimate weighted by its accuracy,
 * recomputes the calibration, and updates the accumulated distance and total ascent.
 */
package com.velvono.xertebc.elevation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.AsyncTask;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Utils.AndroidVersion;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.XertLogger;
import com.velvono.xertebc.measurements.ride.ElevationMeasurement;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PressureElevationDetector implements ElevationDetector {
    public SensorManager sensorManager;
    public MainService mainService;
    public Sensor pressureSensor;
    public SensorEventListener pressureSensorListener;

    // Averaged pressure sensor reading
    public double pressure;

    /**
     * Stays 0 until the first sea-level pressure is computed; currentElevation treats 0 as no
     * reading.
     */
    public float altitude = (float)0.0;
    /**
     * Baselines for ascent and grade. They are null until a fix arrives, and they are reset when
     * calibration first appears.
     */
    public Float previous_altitude_for_ascent = null;
    public Float previous_altitude_for_grade = null;
    public double distance = 0;
    public double ascent = 0.0;

    /**
     * Parallel lists: sea_level_variances holds each estimate's accuracy in meters, sorted
     * ascending, and entries at the same index belong together.
     */
    public List<Double> sea_level_estimates;
    public List<Double> sea_level_variances;
    /**
     * Rolling window of raw pressure readings, capped at 300 by processSensorValues.
     */
    public ArrayDeque<Float> pressure_data;
    public Location prevLocation,currentLocation;
    public interface OnAltitudeChanged {
        void onAltitudeChanged(double altitude);
    }
    public OnAltitudeChanged onAltitudeChanged;
    public Double pressure_at_sea_level;
    public ElevationMeasurement elevationMeasurement;

    public PressureElevationDetector(ElevationMonitor monitor) {
        super();
        Math.exp(0.0);
        sea_level_estimates = new ArrayList<>();
        sea_level_variances = new ArrayList<>();
        pressure_data = new ArrayDeque<>();

        onAltitudeChanged = new OnAltitudeChanged() {

            @Override
            public void onAltitudeChanged(double altitude) {
                // Without a measurement the reading is dropped. The lookup is retried here, but
                // this reading is discarded even if the retry succeeds.
                if (elevationMeasurement == null) {
                    XertLogger.log("el meas was null, resetting");
                    if (mainService != null) {
                        elevationMeasurement = (ElevationMeasurement) mainService.getMeasurement(ElevationMeasurement.ID);
                    }
                    if (elevationMeasurement == null) {
                        XertLogger.log("PressureDetector, el meas still null");
                    }
                    XertLogger.log("PressureDetector, el meas was reset");
                    return;
                }
                if ((altitudeUpdateCount % 20) == 0) XertLogger.log("PressureDetector elvChg=" + altitude);

                final AtomicBoolean somethingChanged = new AtomicBoolean(false);

                final double elevation = altitude;
                long timestamp = System.currentTimeMillis();
                // Stores a sample only when it differs by more than 0.225 m from the last stored
                // value, or when that value is over 5 s old. For example, if 100.0 m was stored 2
                // s ago, 100.2 is skipped and 100.3 is stored.
                if (Math.abs(altitude - elevationMeasurement.doubleValue()) > 0.225
                        ||
                        timestamp - 5000 > elevationMeasurement.getTimestamp()
                ) {
                    // The measurement is updated on the main thread because this callback runs on
                    // a background task.
                    MainThread.run(new Runnable() {
                        @Override
                        public void run() {
                            elevationMeasurement.add(timestamp, elevation);
                        }
                    });
                }
            }
        };

        initSensor(monitor);
    }

    public final void initSensor(ElevationMonitor monitor) {
        XertLogger.log("PressureDetector pressure detector init");
        MainService mainService = monitor.getService();
        // Each early return leaves sensorManager or pressureSensor null, so isAvailable returns
        // false and the monitor falls back to GPS.
        if (mainService == null) { return; }

        this.mainService = mainService;
        sensorManager = (SensorManager) mainService.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) { return; }

        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (pressureSensor == null) { return; }

        pressureSensorListener = new SensorEventListener() {
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

            public void onSensorChanged(SensorEvent sensorEvent) {
                // The array is copied before the hand-off because the background task may run
                // after this callback has returned.
                final float[] values = sensorEvent.values.clone();
                // Process readings off the sensor callback thread
                AsyncTask.execute(() -> {
                    processSensorValues(values);
                });
            }
        };

        sensorManager.registerListener(pressureSensorListener, pressureSensor, SensorManager.SENSOR_DELAY_FASTEST);
        elevationMeasurement = (ElevationMeasurement) mainService.getMeasurement(ElevationMeasurement.ID);
        XertLogger.log("PressureDetector pressure detector finished init");
    }

    @Override
    public double currentElevation() {
        // 0 is reported as -1000, so the monitor moves on to GPS before calibration exists.
        if (isAvailable() && altitude != 0) {
            return altitude;
        } else {
            return -1000;
        }
    }

    @Override
    public boolean isAvailable() {
        if (sensorManager == null || pressureSensor == null) { return false; }
        return true;
    }

    @Override
    public void onLocationChange(Location location) {
        handleLocationChange(location);
    }

    @Override
    public void close() {
        // Acts only if a listener was registered; clearing sensorManager afterwards makes
        // isAvailable return false.
        if (pressureSensorListener != null) {
            sensorManager.unregisterListener(pressureSensorListener);
            pressureSensorListener = null;
            sensorManager = null;
            mainService = null;
        }
    }

    @Override
    public String name() {
        return "Pressure";
    }

    @Override
    public int priority() {
        return 0;
    }

    public int altitudeUpdateCount = 0;

    /**
     * Processes the event's array directly on the calling thread, without the copy and background
     * task that the registered listener uses.
     */
    public void processSensorEvent(SensorEvent sensorEvent) {
        processSensorValues(sensorEvent.values);
    }

    private void processSensorValues(float[] values) {
        // Only the first value is used; for TYPE_PRESSURE it is the pressure in hPa.
        if (values.length > 0) { pressure_data.addLast(values[0]); }
        if (pressure_data.size() > 300) { pressure_data.removeFirst(); }

        float sum = 0;
        int count = 0;
        for (float pressure : pressure_data) {
            sum += pressure;
            count++;
        }
        pressure = sum / (float)count;

        if (pressure_at_sea_level != null) {
            double alt_by_avg = SensorManager.getAltitude((float)(double)pressure_at_sea_level, (float) pressure);
            double alt_by_last = SensorManager.getAltitude((float)(double)pressure_at_sea_level, (float) pressure_data.getLast());
            String debug = "alt avg: " + alt_by_avg + "; vs inst: " + alt_by_last + "; " + "sea[" + sea_level_estimates.size() + "]: " + pressure_at_sea_level;
        }

        if (pressure_at_sea_level != null) {
            // SensorManager.getAltitude applies the standard barometric formula to the averaged
            // pressure and the calibrated sea-level pressure.
            altitude = SensorManager.getAltitude((float) (double) pressure_at_sea_level, (float) pressure);

            // Altitudes below -20 m are neither counted nor passed to the callback.
            if (altitude < -20) return;

            if ((altitudeUpdateCount++ % 20) == 0) {
                XertLogger.log("PressureDetector alt = " + altitude);
            }
            if (onAltitudeChanged != null) {
                onAltitudeChanged.onAltitudeChanged(altitude);
            }
        }
    }

    public boolean didLogVerticalAccuracyAvailability = false;
    /**
     * Logs only on the first call for this detector; logPressureAtSeaLevel behaves the same way
     * for its value.
     */
    public final void logVerticalAccuracyAvailability(boolean available, Location location) {
        if (!didLogVerticalAccuracyAvailability) {
            didLogVerticalAccuracyAvailability = true;
            XertLogger.log("PressureDetector verticalAcc available = " + available + ", acc = " + (available ? location.getVerticalAccuracyMeters() : -1.0));
        }
    }

    public boolean didLogPressureAtSeaLevel = false;
    public final void logPressureAtSeaLevel(double pressure_at_sea_level) {
        if (!didLogPressureAtSeaLevel) {
            didLogPressureAtSeaLevel = true;
            XertLogger.log("PressureDetector p = " + pressure_at_sea_level);
        }
    }

    public final void adjustSeaLevelPressure(Location location) {
        // Once more than 300 estimates are stored, no new ones are collected and the calibration
        // rests on those already kept.
        if (!location.hasAltitude() || sea_level_estimates.size() > 300) { return; }

        boolean availableVerticalAccuracy = AndroidVersion.supportsLocationVerticalAccuracy();
        logVerticalAccuracyAvailability(availableVerticalAccuracy, location);

        // Vertical accuracy is used when the platform provides it. When it is unavailable or
        // reported as 0, horizontal accuracy is used instead.
        double verticalAccuracy = availableVerticalAccuracy ? location.getVerticalAccuracyMeters() : 0;
        verticalAccuracy = (verticalAccuracy == 0) ? location.getAccuracy() : verticalAccuracy;
        // The estimate inverts the barometric formula as p0 = p / (1 - h/44330)^5.255. For
        // example, 1000 hPa at a fix reporting 100 m gives about 1011.9 hPa.
        double location_altitude = location.getAltitude();
        // Estimate of pressure at sea level
        double estimated = pressure / (Math.pow((1.0 - location_altitude / 44330), 5.255f));

        // A fix without a positive accuracy adds no estimate but still triggers the recomputation
        // below.
        if (verticalAccuracy > 0) {
            // Keep estimates sorted by accuracy, best first
            int index = Collections.binarySearch(sea_level_variances, verticalAccuracy);
            // binarySearch returns -(insertion point) - 1 when the value is absent, and this
            // recovers the insertion point. An equal accuracy is inserted before the existing
            // match.
            if (index < 0) {
                index = -(index) - 1;
            }
            // Both lists are given the same index, so each estimate stays paired with its
            // accuracy.
            sea_level_estimates.add(index, estimated);
            sea_level_variances.add(index, verticalAccuracy);
        }

        if (sea_level_estimates.size() > 10) {
            double numerator = 0, denominator = 0;
            // Averages only the most accurate entries: 10 of them for 11 to 40 estimates and a
            // quarter above that, for example 25 of 100.
            int best_estimates = Math.max(10, sea_level_estimates.size() / 4);

            for (int i = 0; i < best_estimates; i++) {
                // Weight falls off exponentially with accuracy: a 3 m fix weighs e^-3 ≈ 0.050 and
                // a 5 m fix ≈ 0.0067, about 7.4 times less. Very large accuracies underflow to 0,
                // and if all of them do, the else branch runs.
                double weight = Math.exp(-sea_level_variances.get(i));
                numerator += weight * sea_level_estimates.get(i);
                denominator += weight;
            }

            Double previous_pressure_at_sea_level = pressure_at_sea_level;
            if (denominator > 0) {
                pressure_at_sea_level = numerator / denominator;
                logPressureAtSeaLevel(pressure_at_sea_level);
            } else {
                XertLogger.log("PressureDetector insufficient gps pts");
            }

            // A new sea-level pressure shifts the altitude scale. The first one restarts the
            // baselines; later ones move them by the shift, so no shift is counted as climb.
            if (pressure_at_sea_level != null) {
                altitude = SensorManager.getAltitude((float) (double) pressure_at_sea_level, (float) pressure);
                // Baselines that handleLocationChange set from the uncalibrated altitude of 0 are
                // discarded here.
                if (previous_pressure_at_sea_level == null) {
                    previous_altitude_for_ascent = null;
                    previous_altitude_for_grade = null;
                } else if (previous_altitude_for_ascent != null) {
                    float shift = altitude - SensorManager.getAltitude((float) (double) previous_pressure_at_sea_level, (float) pressure);
                    previous_altitude_for_ascent += shift;
                    previous_altitude_for_grade += shift;
                }
            }
        }
    }

    // GPS location change
    public synchronized void handleLocationChange(Location location) {
        // Calibration runs before the distance and ascent update, so those use the altitude
        // recomputed from this fix.
        adjustSeaLevelPressure(location);

        prevLocation = currentLocation;
        currentLocation = location;
        if (prevLocation == null) { return; }

        double dist = location.distanceTo(prevLocation);
        if (previous_altitude_for_grade != null) {
            double altitude_delta = altitude - previous_altitude_for_grade;
            // The grade baseline moves only on changes above 0.5 m; smaller deltas still count
            // toward the distance below.
            if (Math.abs(altitude_delta) > 0.5f) {
                previous_altitude_for_grade = altitude;
                int direction = dist > 0 ? 1 : (dist == 0 ? 0 : -1);
            }

            // Distance includes the climb: 30 m horizontal with a 0.4 m altitude delta adds about
            // 30.003 m.
            dist = Math.sqrt(dist * dist + altitude_delta * altitude_delta);

            // From a 100 m baseline, 101.5 adds nothing and 102.5 adds 2.5 and becomes the new
            // baseline. A later fall to 100 then resets the baseline without subtracting from
            // ascent.
            double ascent_delta = altitude - previous_altitude_for_ascent;
            // Only count altitude changes larger than 2 m; only gains add to the ascent
            if (Math.abs(ascent_delta) > 2) {
                if (ascent_delta > 0) {
                    this.ascent += ascent_delta;
                }

                previous_altitude_for_ascent = altitude;
            }

        } else {
            // Before calibration the altitude is still 0, so these baselines hold 0 until
            // adjustSeaLevelPressure clears them.
            previous_altitude_for_grade = altitude;
            previous_altitude_for_ascent = altitude;
        }

        distance += dist;
    }
}
