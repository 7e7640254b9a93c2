package app.sensors;

import com.velvono.xertebc.MainService;

import app.util2.ServiceAttachable;

/**
 * A sensor setup step for a device manager, run once the service is attached: action 0 opens
 * the scan session, any other action starts the radio (see SensorSetupTask, which does the work).
 */
public final class ServiceStopTask implements ServiceAttachable {
    public final DeviceManager deviceManager;
    public final SensorSetupTask task;

    public ServiceStopTask(DeviceManager deviceManager, int action) {
        this.deviceManager = deviceManager;
        this.task = new SensorSetupTask(deviceManager, action);
    }

    @Override
    public final void attachService(MainService mainService) {
        this.task.attachService(mainService);
    }
}
