package app.sensors;

import com.velvono.xertebc.MainService;

import app.util2.ServiceAttachable;
import functions.Acceptor;

/**
 * The device manager's session step (the delay is not used): once the service is attached it
 * opens the scan session and restarts the refresh timer, and each device change it accepts posts
 * a data update (see SensorSetupTask).
 */
public final class DebugLog implements ServiceAttachable, Acceptor {
    public final SensorSetupTask task;

    public DebugLog(DeviceManager deviceManager, long delay) {
        this.task = new SensorSetupTask(deviceManager, delay);
    }

    @Override
    public final void attachService(MainService mainService) {
        this.task.attachService(mainService);
    }

    @Override
    public final void accept(Object value) {
        this.task.accept(value);
    }
}
