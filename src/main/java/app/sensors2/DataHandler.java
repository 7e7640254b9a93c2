package app.sensors2;

import com.velvono.xertebc.MainService;

/**
 * Reads one notifying characteristic of a device. device is the sensor the readings are
 * reported for; it is set when the handler is bound to that sensor.
 */
public abstract class DataHandler extends BaseSensorDevice {
    public Workout device;

    public DataHandler(MainService service) {
        super(service);
    }
}
