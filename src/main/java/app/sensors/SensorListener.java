/*
 * Callbacks for sensor state changes, device list updates and data updates.
 */
package app.sensors;

import java.util.ArrayList;

public interface SensorListener
{
    void onStateChanged();

    void onDevicesUpdated(ArrayList devices);

    void onDataUpdated(ArrayList devices);
}
