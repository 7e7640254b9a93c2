package app.ui2;

import app.sensors.DeviceManager;
import app.sensors.ServiceStopTask;
import app.sensors2.DeviceRecord;

import com.velvono.xertebc.MainService;


/**
 * Passes one reading to the service's DeviceManager. Both modes currently do the same thing.
 */
public final class SensorReadingTask implements Runnable {
    public final int mode;
    public final ServiceStopTask service;
    public final DeviceRecord reading;

    public SensorReadingTask(ServiceStopTask serviceStopTask, DeviceRecord deviceRecord, int mode) {
        this.mode = mode;
        this.service = serviceStopTask;
        this.reading = deviceRecord;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                DeviceRecord serviceLogger2 = this.reading;
                ServiceStopTask deviceManager2 = this.service;
                // A static read of MainService forces that class to initialise before the manager
                // is used.
                // deviceManager is read before the null check, so a null service throws even when
                // the reading is null.
                DeviceManager manager = deviceManager2.deviceManager;
                // A null reading is skipped without any other effect.
                if (serviceLogger2 != null) {
                    System.currentTimeMillis();
                    manager.handleDevice(serviceLogger2);
                }
                return;
            }
            default: {
                DeviceRecord deviceLogger2 = this.reading;
                ServiceStopTask handleGestureEvent2 = this.service;
                DeviceManager manager = handleGestureEvent2.deviceManager;
                if (deviceLogger2 != null) {
                    System.currentTimeMillis();
                    manager.handleDevice(deviceLogger2);
                }
                return;
            }
        }
    }
}
