/*
 * Runnable that carries one notification from the device manager to its registered listeners,
 * chosen by an action code fixed at construction. Action 0, action 3 and any value above 3 fan out
 * to every SensorListener in the manager's capabilities list. Actions 1 and 2 both ask the manager
 * to update its speed sensors.
 */
package app.sensors;

import java.util.ArrayList;
import java.util.Iterator;

public final class SensorNotifyTask implements Runnable
{
    public final int action;
    public final DeviceManager owner;

    public SensorNotifyTask(DeviceManager deviceManager, int action)
    {
        this.action = action;
        this.owner = deviceManager;
    }

    @Override
    public final void run()
    {
        Iterator iterator;

        switch (action)
        {
            case 0:
                DeviceManager deviceManager = owner;
                deviceManager.getClass();
                // Iterating over a copy means a listener that registers or unregisters during its
                // callback does not disturb this loop.
                iterator = new ArrayList(deviceManager.capabilities).iterator();
                while (iterator.hasNext())
                {
                    SensorListener listener = (SensorListener) iterator.next();
                    listener.onStateChanged();
                }
                break;

            case 1:
                owner.updateSpeedSensors();
                break;

            case 2:
                owner.updateSpeedSensors();
                break;

            case 3:
                deviceManager = owner;
                // The group list is fetched once, and the same list object is passed to every
                // listener.
                ArrayList devices = deviceManager.getAllGroups();
                iterator = new ArrayList(deviceManager.capabilities).iterator();
                while (iterator.hasNext())
                {
                    SensorListener listener2 = (SensorListener) iterator.next();
                    listener2.onDevicesUpdated(devices);
                }
                break;

            // Any action other than 0 to 3, such as the 4 posted by SensorSetupTask.accept,
            // delivers a data update.
            default:
                deviceManager = owner;
                ArrayList devices2 = deviceManager.getAllGroups();
                iterator = new ArrayList(deviceManager.capabilities).iterator();
                while (iterator.hasNext())
                {
                    SensorListener listener2 = (SensorListener) iterator.next();
                    listener2.onDataUpdated(devices2);
                }
                break;
        }
    }
}
