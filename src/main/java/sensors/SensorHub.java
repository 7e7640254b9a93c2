package sensors;

import com.velvono.xertebc.MainService;

import j$.util.concurrent.ConcurrentHashMap;

import app.sensors2.Workout;
import io.realm.A0_2;
import output.DataSink;

/**
 * A device connector that also announces the devices it finds: a device is registered among the
 * known devices by key, then published on sink.
 */
public abstract class SensorHub extends A0_2 {
    /** The manager's own device stream (c). */
    public final DataSink sink = (DataSink) c;

    public SensorHub(MainService service) {
        super(service);
    }

    /** Adds device to the known devices, replacing one with the same key. */
    public final void registerDevice(Workout device) {
        ((ConcurrentHashMap) a).put(device.getKey(), device);
    }
}
