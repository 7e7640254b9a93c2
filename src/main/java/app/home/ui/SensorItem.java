/*
 * List row for one SensorEntry. The icon comes from the sensor type and the subtitle is always
 * empty. The title prefers a custom device name and falls back to the device list's name for the
 * device.
 */
package app.home.ui;

import app.explore.ExploreHelperBase;
import app.sensors.SensorDeviceList;
import app.sensors.SensorEntry;
import app.ui3.ListItem;

public final class SensorItem extends ListItem
{
    public final SensorEntry sensor;

    public SensorItem(SensorEntry entry)
    {
        sensor = entry;
    }

    @Override
    public final int getIconRes()
    {
        return SensorEntry.getSensorIconRes(sensor.sensorType); // icon resource
    }

    @Override
    public final String getSubtitle()
    {
        return "";
    }

    @Override
    public final String getTitle()
    {
        final SensorEntry entry = sensor;
        String title = ExploreHelperBase.getCustomName(entry.device);
        // A null or empty custom name counts as unset, so the fallback name is used.
        if (title != null && title.length() > 0) {
            return title;
        }
        return SensorDeviceList.getDeviceName(entry.device); // title
    }
}
