/*
 * Feeds the device's ambient temperature sensor into the averaging samples while the field runs
 * and shows the value in °C. start registers the sensor after the base start; the base stop calls
 * onStop, which unregisters. Each sensor event adds one sample.
 */
package ui.datafield;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * A field whose source is chosen by kind: KIND_NONE shows nothing ("--"), KIND_TEMPERATURE the
 * device's ambient temperature sensor (°C) while started.
 */
public class SwitchableDataField extends AveragingDataField implements SensorEventListener {
    public static final int KIND_NONE = 0;
    public static final int KIND_TEMPERATURE = 1;
    public final int kind;

    public SwitchableDataField(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    /**
     * Null once the weakly held context is gone, so start and onStop then skip the sensor calls.
     */
    public SensorManager sensorManager() {
        Context context = contextRef.get();
        return context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void start() {
        super.start();
        SensorManager manager = sensorManager();
        if (kind == KIND_TEMPERATURE && manager != null) {
            Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
            // On devices without this sensor no listener is registered and no samples arrive.
            if (sensor != null) manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onStop() {
        SensorManager manager = sensorManager();
        if (manager != null) manager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Sensor timestamps are in nanoseconds; dividing gives milliseconds, e.g. 5,000,000,000 ns
        // becomes 5000 ms.
        addSample(event.values[0], event.timestamp / 1_000_000L);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public String getDisplay() {
        return kind == KIND_NONE || count == 0 ? "--" : getFormat().format(getValue());
    }

    @Override
    public String getAltUnit() {
        return kind == KIND_TEMPERATURE ? "°C" : "";
    }
}
