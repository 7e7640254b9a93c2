package app.pairing;

import com.velvono.xertebc.MainService;

import app.home.ui.FragmentRefreshTask;
import app.sensors.DeviceManager;
import app.sensors.SensorEntry;
import app.sensors2.DataSource;
import app.sensors2.DeviceRecord;
import app.util2.ServiceAttachable;

/**
 * Pairs a sensor type of an entry's device: the type is selected on the device, the service is
 * given the device, and the list is refreshed (callback). An entry without a device only
 * refreshes.
 */
public final class PairDeviceTask implements ServiceAttachable {
    public final DeviceManager owner;
    public final SensorEntry entry;
    public final DataSource sensorType;
    public final FragmentRefreshTask callback;

    public PairDeviceTask(DeviceManager owner, SensorEntry entry, DataSource sensorType, FragmentRefreshTask callback) {
        this.owner = owner;
        this.entry = entry;
        this.sensorType = sensorType;
        this.callback = callback;
    }

    @Override
    public void attachService(MainService mainService) {
        DeviceRecord device = this.entry.device;
        if (device != null) {
            device.setSensorSelected(this.sensorType, true);
            // Kept for the session, so a reopened screen shows it paired.
            device.saveToRealm();
            mainService.updateDevice(device);
        }
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
