/*
 * Removes one sensor type from a device's selection when run against the main service, and drops
 * the device entirely once none of its sensors remain selected. The device comes from the
 * SensorEntry given at construction and the sensor type from the DataSource. The refresh callback
 * runs only when the device is dropped, and the device is handed to the service's updateDevice in
 * every case afterwards.
 */
package app.sensors;

import app.home.ui.FragmentRefreshTask;

import app.sensors2.DataSource;
import app.sensors2.DeviceRecord;

import app.util2.ServiceAttachable;

import com.velvono.xertebc.MainService;

import logging.Logger2;

public final class ConnectSensorTask implements ServiceAttachable
{
    public final DeviceManager owner;
    public final SensorEntry deviceHolder;
    public final DataSource sensorType;
    public final FragmentRefreshTask callback;
    public final boolean persist;

    public ConnectSensorTask(DeviceManager deviceManager, SensorEntry sensorEntry, DataSource dataSource, FragmentRefreshTask fragmentRefreshTask, boolean persist)
    {
        this.owner = deviceManager;
        this.deviceHolder = sensorEntry;
        this.sensorType = dataSource;
        this.callback = fragmentRefreshTask;
        this.persist = persist;
    }

    @Override
    public final void attachService(MainService mainService)
    {
        this.owner.getClass();
        DeviceRecord deviceItem = this.deviceHolder.device;
        deviceItem.setSensorSelected(this.sensorType, false);

        deviceItem.isUpdateDue();

        // An empty selection means the device is removed from the realm and the optional refresh
        // callback runs, both before the service update; a device that keeps other sensors skips
        // both.
        if (deviceItem.selectedSensors.size() == 0)
        {
            deviceItem.removeFromRealm();

            FragmentRefreshTask fragmentRefreshTask = this.callback;
            if (fragmentRefreshTask != null)
            {
                fragmentRefreshTask.run();
            }
        }
        else
        {
            deviceItem.isUpdateDue();
        }

        mainService.updateDevice(deviceItem);

        // When persist is false, the updated device is passed to DeviceManager.describeSensor and
        // a log entry is written after the service update.
        if (!this.persist)
        {
            DeviceManager.describeSensor(deviceItem);
            Logger2.log();
        }
    }
}
