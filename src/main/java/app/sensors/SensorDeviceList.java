/*
 * Keeps the device records known for one sensor type and answers display questions about them.
 * updateDevice inserts, replaces or removes a record after matching it against the list.
 * getSensorEntries wraps each record in a SensorEntry tagged with this list's type and sorts the
 * result. The finder methods scan the same list for records in state 4, or connected records, that
 * have this type selected. The record list is the only shared state.
 */
package app.sensors;

import app.sensors2.DataSource;
import app.sensors2.DeviceRecord;
import app.sensors2.SavedDevice;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import sorting.SensorComparator;

import explore.ExploreHelperBase;

public final class SensorDeviceList
{
    public final ArrayList devices = new ArrayList();
    public final DataSource sensorType;

    public SensorDeviceList(DataSource dataSource)
    {
        this.sensorType = dataSource;
    }

    /**
     * Returns the custom name from ExploreHelperBase when it is non-null and non-empty, and the
     * record's own name otherwise, so an empty custom name falls back.
     */
    public static String getDeviceName(DeviceRecord deviceItem)
    {
        String customName = ExploreHelperBase.getCustomName(deviceItem);
        Object name = deviceItem.name;
        if (customName != null && customName.length() > 0)
        {
            name = customName;
        }
        return (String) name;
    }

    /**
     * Finds the first stored record that matches the incoming one, with i left at -1 when none
     * does. It then adds, replaces in place or removes, depending on whether the incoming record
     * counts as fresh.
     */
    public final void updateDevice(DeviceRecord deviceItem)
    {
        ArrayList list = this.devices;
        int i = 0;
        while (true)
        {
            if (i >= list.size())
            {
                i = -1;
                break;
            }
            if (((DeviceRecord) list.get(i)).matches(deviceItem))
            {
                break;
            }
            i++;
        }
        // flag means fresh. Only connected records are aged: one with lastUpdated 1,000,000 stays
        // fresh until the clock passes 1,300,000 ms. A record that is not connected always counts
        // as fresh.
        boolean flag = true;
        // Discovered devices not seen for five minutes are dropped
        if (deviceItem.isConnected())
        {
            long updateTime = deviceItem.lastUpdated;
            long timeout = updateTime + 300000;

            flag = timeout > System.currentTimeMillis();
        }

        // A stale record that is new is not added, and a stale record already stored is removed,
        // so a later fresh update can add it again.
        if (i == -1)
        {
            if (flag)
            {
                list.add(deviceItem);
            }
        }
        else if (flag)
        {
            list.set(i, deviceItem);
        }
        else
        {
            list.remove(i);
        }
    }

    /**
     * The count always equals the number of stored records, because each record yields exactly one
     * entry.
     */
    public final int getCount()
    {
        return this.getSensorEntries().size();
    }

    public final ArrayList<SensorEntry> getSensorEntries()
    {
        ArrayList entries = new ArrayList();
        Iterator iterator = this.devices.iterator();
        while (iterator.hasNext())
        {
            DeviceRecord device = (DeviceRecord) iterator.next();
            SensorEntry entry = new SensorEntry();

            entry.sensorType = this.sensorType;
            entry.device = device;

            entries.add(entry);
        }
        // The order comes from SensorComparator with argument 3. Callers get a new list, so
        // changing it leaves the stored records untouched.
        Collections.sort(entries, new SensorComparator(3));
        return entries;
    }

    /**
     * Works in two passes. Records in state 4 with this sensor type selected win, and connected
     * records with the type selected are considered only when no such record exists. Later matches
     * overwrite earlier ones, so the last qualifying record in list order is returned, or null if
     * none qualifies.
     */
    public final DeviceRecord findBestDevice()
    {
        DeviceRecord bestDevice = null;
        ArrayList list = this.devices;

        Iterator iterator = list.iterator();
        while (iterator.hasNext())
        {
            DeviceRecord previousDevice = (DeviceRecord) iterator.next();
            if (previousDevice.getState() != 4)
            {
                continue;
            }
            if (previousDevice.selectedSensors.contains(this.sensorType))
            {
                bestDevice = previousDevice;
            }
        }

        if (bestDevice == null)
        {
            iterator = list.iterator();

            while (iterator.hasNext())
            {
                DeviceRecord fixedDevice = (DeviceRecord) iterator.next();
                if (!fixedDevice.connected)
                {
                    continue;
                }
                if (fixedDevice.selectedSensors.contains(this.sensorType))
                {
                    bestDevice = fixedDevice;
                }
            }
        }
        return bestDevice;
    }

    /**
     * Returns true when any record is in state 4 and has this sensor type selected, stopping at
     * the first one found. It returns false for an empty list.
     */
    public final boolean hasPowerDevice()
    {
        Iterator iterator = this.devices.iterator();
        SavedDevice foundDevice;
        while (true)
        {
            if (iterator.hasNext())
            {
                foundDevice = (DeviceRecord) iterator.next();
                if (foundDevice.getState() != 4)
                {
                    continue;
                }
                if (foundDevice.selectedSensors.contains(this.sensorType))
                    break;
                continue;
            }

            foundDevice = null;
            break;
        }
        return foundDevice != null;
    }

    /**
     * Maps the sensor type's ordinal to a display label; any ordinal other than 2, 3, 4 or 6 gives
     * an empty string.
     */
    public final String getSensorLabel()
    {
        int ordinal = this.sensorType.ordinal();
        switch (ordinal)
        {
            case 2:
                return "Speed";

            case 3:
                return "Cadence";

            case 4:
                return "Power";

            case 6:
                return "Heart Rate";
        }
        return "";
    }
}
