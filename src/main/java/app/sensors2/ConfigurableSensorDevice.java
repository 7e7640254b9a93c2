package app.sensors2;

import com.velvono.xertebc.MainService;

/**
 * A device wrapper that is configured by writing commands to its characteristic. Work that needs
 * the app is skipped while no service hosts it.
 */
public abstract class ConfigurableSensorDevice extends GattWritableDevice {
    public ConfigurableSensorDevice(MainService service) {
        super(service);
    }

    /** The service the device runs in, or null once it has gone. */
    public final MainService getHost() {
        return getService();
    }

    public void write(byte[] data) {
        writeFrame(data);
    }
}
