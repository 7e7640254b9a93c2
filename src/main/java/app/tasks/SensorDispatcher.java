/*
 * Routes sensor callbacks according to a type fixed at construction. Type 0 copies readings into
 * GradeTracker's arrays, and any other type hands the event to an ActionRunnable run through
 * AsyncTask.
 */
package app.tasks;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.AsyncTask;

public final class SensorDispatcher implements SensorEventListener {

    public final int type;
    public final Object target;

    public SensorDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    private void handleSensor(Sensor sensor, int accuracy) {
    }

    private void handleAccuracy(Sensor sensor, int accuracy) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For type 0, target must be a GradeTracker, or the casts throw ClassCastException.
        switch (type) {
            case 0:
                int sensorType = event.sensor.getType();

                switch (sensorType) {
                    case Sensor.TYPE_ACCELEROMETER:
                        // Exactly three values are copied, the length of the destination array, so
                        // any extra components in event.values are dropped.
                        System.arraycopy(event.values, 0, ((GradeTracker)target).accelerometerValues, 0, ((GradeTracker)target).accelerometerValues.length);
                        break;
                    case Sensor.TYPE_MAGNETIC_FIELD:
                        System.arraycopy(event.values, 0, ((GradeTracker)target).magneticValues, 0, ((GradeTracker)target).magneticValues.length);
                        break;
                    case Sensor.TYPE_ROTATION_VECTOR:
                        System.arraycopy(event.values, 0, ((GradeTracker)target).rotationValues, 0, ((GradeTracker)target).rotationValues.length);
                    default:
                }
                return;
            default:
                // Other types process the event off the sensor callback thread. AsyncTask.execute
                // queues it on AsyncTask's serial executor.
                AsyncTask.execute(new ActionRunnable(this, 0, event));
                return;
        }
    }
}
