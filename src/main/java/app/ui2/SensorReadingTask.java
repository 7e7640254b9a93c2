/*
 * Runnable that hands one DeviceRecord to the DeviceManager held by the given ServiceStopTask.
 * Mode 0 and every other mode take identical steps, and a null reading is skipped.
 */
package app.ui2;

import app.sensors.DeviceManager;
import app.sensors.ServiceStopTask;
import app.sensors2.DeviceRecord;

import com.velvono.xertebc.MainService;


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
                DeviceRecord reading = this.reading;
                ServiceStopTask service = this.service;
                // The manager is read when the task runs, not when it is built, so a manager
                // replaced in between is the one used.
                DeviceManager manager = service.deviceManager;
                if (reading != null) {
                    manager.handleDevice(reading);
                }
                return;
            }
            default: {
                DeviceRecord reading = this.reading;
                ServiceStopTask service = this.service;
                DeviceManager manager = service.deviceManager;
                if (reading != null) {
                    manager.handleDevice(reading);
                }
                return;
            }
        }
    }
}
