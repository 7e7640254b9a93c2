package devices;

import java.util.ArrayList;

/**
 * Told the devices found so far; done is true once the list is complete.
 */
public interface DeviceListener {

    void onDevices(ArrayList devices, boolean done);
}
