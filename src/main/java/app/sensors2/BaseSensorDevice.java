/*
 * Abstract base for sensor devices that receive raw bytes through onData, with empty start, stop
 * and release hooks for subclasses to fill in.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;

import gatt.CharacteristicBinding;
import app.recording.display.RecordingDisplayConfig;
import sinks.DataSink;


public abstract class BaseSensorDevice extends SensorBase {
    public CharacteristicBinding sink;

    public abstract void onData(byte[] data);

    public BaseSensorDevice(MainService serviceRef) {
        super(serviceRef);
    }

    @Override
    public void release() {
    }

    public void setDeviceName(String name) {
        this.label = name;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Acts only when the session holds a PowerTrainerBase granted the FEC capability. It then
     * pushes the value, stamped with the current time, into that trainer's config.keys sink and
     * publishes it as a SpeedSample2 through the trainer's weak service reference. Without such a
     * trainer the value is dropped.
     */
    public final void recordValue(double value) {
        PowerTrainerBase powerTrainerBase = (PowerTrainerBase) this.session.findComponent(PowerTrainerBase.class);
        if (powerTrainerBase != null && powerTrainerBase.requestCapability(DataSource.FEC)) {
            long currentTimeMillis = System.currentTimeMillis();
            RecordingDisplayConfig config = powerTrainerBase.config;
            TimedValue timedValue = new TimedValue(value, currentTimeMillis);
            ((DataSink) config.keys).push(timedValue);
            SpeedSample2 speedSample = new SpeedSample2();
            speedSample.value = value;
            speedSample.publishWeak(powerTrainerBase.serviceRef);
        }
    }
}
