/*
 * Estimates road grade while climbing, from the location buffer in TrackerHolder. onStateChanged
 * turns climbing on or off, and refresh does work on every second call while climbing. Once the
 * buffer is full, refresh walks back from the newest fix, adding up elevation and distance until a
 * configured window is covered. It then derives speed in km/h and scales the grade by min(speed,
 * benchmark) / benchmark, posting the result on eventBus. SensorDispatcher fills the sensor value
 * arrays.
 */
package app.tasks;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;

import org.json.JSONObject;

import app.ui2.StateListener;

import app.events.ChangeListener;

import app.util2.ObjectRingBuffer;

import app.ride.data.TrackerHolder;

import route.tracking.AppSettings;

import data.store.AttributeStore;

public final class GradeTracker implements ChangeListener, StateListener {
    public static GradeTracker instance;

    public static final AttributeStore eventBus = new AttributeStore(2);

    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magnetometer;
    public Sensor gyroscope;
    public SensorDispatcher sensorListener;

    public boolean climbing = false;
    public final float[] rotationValues = new float[3];
    public final float[] accelerometerValues = new float[3];
    public final float[] magneticValues = new float[3];

    /**
     * The value 100 means no valid grade; it is also set whenever tracking starts, stops or lacks
     * data.
     */
    public double grade = 100.0d;
    public int tickCount = 0;

    @Override
    public final void onStateChanged(int i, int i2) {
        // Only a change from 0 to 1 starts climbing. Any change to 0 stops it, and other changes
        // are ignored.
        if (i == 0 && i2 == 1) {
            climbing = true;
            grade = 100.0d;
        } else if (i2 == 0) {
            climbing = false;
            grade = 100.0d;
        }
    }

    @Override
    public final void refresh() {
        // The counter is reset while not climbing, so the first refresh after a climb begins
        // (count 1, odd) is skipped.
        if (!climbing) {
            tickCount = 0;
            return;
        }
        tickCount++;
        if (tickCount % 2 != 0) {
            return;
        }

        TrackerHolder holder = TrackerHolder.getInstance();

        double minElev = 10000.0d;
        double maxElev = -10000.0d;
        for (int i = 0; i < holder.primaryBuffer.size; i++) {
            double recent = ((Double)holder.primaryBuffer.get(i)).doubleValue();
            if (recent < minElev) {
                minElev = holder.distanceBase;
            }
            if (recent > maxElev) {
                maxElev = recent;
            }
        }

        Math.abs(maxElev - minElev);

        ObjectRingBuffer buffer = TrackerHolder.getInstance().secondaryBuffer;
        if (buffer.size == buffer.capacity) {
            for (int i = 1; i < buffer.size; i++) {
                ((Location) buffer.get(i - 1)).distanceTo((Location) buffer.get(i));
            }
        }

        // The window in metres comes from the settings JSON and defaults to 10.
        double gradeDistanceWindow = (double)((JSONObject)AppSettings.getInstance().getSettings().target).optInt("gradeDistanceWindow", 10);

        ObjectRingBuffer buffer2 = TrackerHolder.getInstance().secondaryBuffer;
        double lastLocationTimeInSeconds = 0.0d;
        double prevLocationTimeInSeconds = 0.0d;
        double dElevation = 0.0d;
        double dDistance = 0.0d;

        // walk back from the newest fix until the distance window is covered
        if (buffer2.size == buffer2.capacity) {
            long last = ((Location)buffer2.last()).getTime();
            lastLocationTimeInSeconds = (double)(last / 1000L);
            int i = buffer2.size;
            while(true) {
                --i;
                if(i >= 1) {
                    Location loc2 = (Location)buffer2.get(i);
                    Location loc1 = (Location)buffer2.get(i - 1);
                    double deltaElevation = loc2.getAltitude() - loc1.getAltitude();
                    dElevation += deltaElevation;
                    double deltaDistance = (double)loc2.distanceTo(loc1);
                    dDistance += deltaDistance;
                    // The walk stops at the first older fix that reaches the window. If the full
                    // buffer is shorter than the window, the earlier time stays 0 and the distance
                    // test rejects it.
                    if(dDistance >= gradeDistanceWindow) {
                        prevLocationTimeInSeconds = (double)(loc1.getTime() / 1000L);
                        break;
                    }
                } else {
                    break;
                }
            }
        }

        // Multiplying by 3.6 converts m/s to km/h; for example, 20 m over 4 s is 5 m/s, which is
        // 18 km/h.
        double speed = 3.6d * (dDistance / (lastLocationTimeInSeconds - prevLocationTimeInSeconds));

        double gradeDistanceMetersAtLeast = (double)(((JSONObject)AppSettings.getInstance().getSettings().target).optInt("gradeDistanceWindow", 10));

        if (!(dDistance >= gradeDistanceMetersAtLeast && speed >= 1.5d)) {
            grade = 100.0d;

            eventBus.notifyListeners(this);
        } else {
            double speedBenchmark =
                    (double)((JSONObject)AppSettings.getInstance().getSettings().target).optInt("gradeBenchmarkSpeedKph", 15);

            // For example, 1 m of climb over 20 m at 18 km/h with a benchmark of 15 gives 5% × 1 =
            // 5. At 7.5 km/h the same climb gives 2.5.
            double gDouble = (dElevation / dDistance) * 100.0d * (Math.min(speed, speedBenchmark) / speedBenchmark);
            // Small descents between -0.5 and 0 are reported as flat.
            if (gDouble < 0.0 && gDouble >= -0.5) {
                gDouble = 0.0;
            }
            grade = gDouble;

            eventBus.notifyListeners(this);
        }
    }
}
