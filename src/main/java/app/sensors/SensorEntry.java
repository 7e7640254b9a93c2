/*
 * Pairs one sensor type with one device record for list display, and maps sensor types to icon
 * resource ids. The pairing checks test both the record's state and whether this entry's type is
 * among the record's selected sensors.
 */
package app.sensors;

import app.sensors2.DataSource;
import app.sensors2.DeviceRecord;

public final class SensorEntry
{
    public DataSource sensorType;
    public DeviceRecord device;

    /**
     * Chooses the icon by ordinal and returns 0 for any ordinal outside 2, 3, 4, 6, 8, 9 and 10.
     */
    public static int getSensorIconRes(DataSource dataSource)
    {
        switch (dataSource.ordinal())
        {
            case 2:
                return 2131231066;

            case 3:
                return 2131231010;

            case 4:
                return 2131231058;

            case 6:
                return 2131231038;

            case 8:
                return 2131231031;

            case 9:
                return 2131231007;

            case 10:
                return 2131231072;

            default:
                return 0;
        }
    }

    /**
     * Returns true only for a non-null device in state 4 that has this entry's type selected;
     * isSpeedPaired applies the same test with state 2.
     */
    public final boolean isPowerPaired()
    {
        if (this.device != null)
        {
            DeviceRecord deviceItem = this.device;
            if (deviceItem.getState() == 4 && deviceItem.selectedSensors.contains(this.sensorType))
            {
                return true;
            }
        }
        return false;
    }

    public final boolean isSpeedPaired()
    {
        if (this.device != null)
        {
            DeviceRecord deviceItem = this.device;
            if (deviceItem.getState() == 2 && deviceItem.selectedSensors.contains(this.sensorType))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String toString()
    {
        return this.sensorType.toString();
    }
}
