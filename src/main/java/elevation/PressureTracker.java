package elevation;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;

import java.util.ArrayList;

import app.tasks.LocationSource;
import app.tasks.SensorDispatcher;
import metrics.Elevation;
import sampling.SampleTask;
import util.SampleWindow;

/**
 * Elevation from the barometer. Raw pressure readings (hPa) are averaged five at a time into
 * pressure and a barometric altitude; the altitude is smoothed over the last window of steps and
 * tied to GPS altitude by the mean offset of the GPS fixes seen (calibrated after ten of them).
 */
public final class PressureTracker implements LocationSource, ElevationSource {
    /** GPS fixes needed before the offset is trusted. */
    private static final int CALIBRATION_FIXES = 10;

    public float pressure;
    public Float firstReading;
    public Float lastReading;
    public double altitude;
    public boolean calibrated;
    /** True once the smoothing window holds readings. */
    public boolean stable;
    /** Raw pressures since the last sample step. */
    public ArrayList readings;
    /** GPS altitude minus barometric altitude, one per GPS fix. */
    public ArrayList altitudes;
    public SampleWindow window;
    public SampleTask updateTask;
    public SensorManager sensorManager;
    public Sensor pressureSensor;
    public SensorDispatcher listener;
    public Elevation elevation;
    private double offset;

    /** A pressure reading from the sensor; every fifth runs the sample step. */
    public void onPressure(float hPa) {
        boolean step;
        synchronized (this) {
            readings.add(Float.valueOf(hPa));
            if (firstReading == null) {
                firstReading = hPa;
            }
            lastReading = hPa;
            step = readings.size() >= 5;
        }
        if (step && updateTask != null) {
            updateTask.run();
        }
    }

    /** Averages the pending readings into pressure and the smoothed barometric altitude. */
    public synchronized void sample() {
        if (readings.isEmpty()) {
            return;
        }
        float sum = 0f;
        for (Object reading : readings) {
            sum += (Float) reading;
        }
        pressure = sum / readings.size();
        readings.clear();
        window.add(SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, pressure));
        stable = true;
        altitude = window.mean() + offset;
    }

    @Override
    public String getName() {
        return "barometer";
    }

    /** The calibrated altitude, or -1000 (no altitude) until calibrated. */
    @Override
    public synchronized double getAltitude() {
        return calibrated && stable ? altitude : -1000.0;
    }

    @Override
    public boolean hasFix() {
        return pressure > 0f;
    }

    /** The barometer goes before GPS-only sources. */
    @Override
    public int getPriority() {
        return 0;
    }

    /** A GPS fix with an altitude adds a calibration point. */
    @Override
    public synchronized void update(Location location, double baseline) {
        if (location == null || !location.hasAltitude() || !stable) {
            return;
        }
        double barometric = window.mean();
        altitudes.add(Double.valueOf(location.getAltitude() - barometric));
        double sum = 0.0;
        for (Object difference : altitudes) {
            sum += (Double) difference;
        }
        offset = sum / altitudes.size();
        calibrated = altitudes.size() >= CALIBRATION_FIXES;
        altitude = barometric + offset;
    }

    @Override
    public void close() {
        if (sensorManager != null && listener != null) {
            sensorManager.unregisterListener(listener);
        }
    }
}
