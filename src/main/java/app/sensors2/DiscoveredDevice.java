/*
 * Workout created from BLE scans, where cableMode marks the device as specialized. When a
 * CableDevice component is attached, converting to a record gives a ConnectedDeviceCounter that
 * copies identity, state and sensor selections. Otherwise the superclass record is used.
 */
package app.sensors2;

import java.lang.ref.WeakReference;

public final class DiscoveredDevice extends Workout {
    public boolean cableMode;

    @Override
    public final DeviceRecord toRecord() {
        CableDevice cableFeature = (CableDevice) findComponent(CableDevice.class);
        if (cableFeature != null) {
            ConnectedDeviceCounter connectedDeviceCounter = new ConnectedDeviceCounter();
            // This is a weak link back to the device, so the record does not keep it alive, and
            // once the device is collected the count falls to 0.
            connectedDeviceCounter.deviceRef = new WeakReference<>(this);
            connectedDeviceCounter.name = this.name;
            connectedDeviceCounter.deviceId = this.deviceId;
            connectedDeviceCounter.transport = this.transport;
            connectedDeviceCounter.extra = this.extra;
            connectedDeviceCounter.parentKey = this.parentKey;
            connectedDeviceCounter.setState(getState());
            connectedDeviceCounter.setAvailableSensors(this.availableSensors);
            connectedDeviceCounter.setSelectedSensors(this.selectedSensors);
            return connectedDeviceCounter;
        }
        return super.toRecord();
    }

    @Override
    public final boolean isSpecialized() {
        return this.cableMode;
    }
}
