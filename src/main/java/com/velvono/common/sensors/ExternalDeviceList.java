/*
 * Groups the receiver devices that can serve one sensor type and derives display data for that
 * group. addDevice and removeDevice keep the raw devices field free of repeats by matching with
 * sameDevice. devices() wraps those entries as ExternalDevice objects sorted with active devices
 * first, and count and deviceAtIndex both use that sorted copy. The primary device is a connected
 * one with this capability selected, otherwise a saved one, and primaryDeviceName falls back to a
 * device count.
 */
package com.velvono.common.sensors;

import com.velvono.xertebc.Receiver.Receiver;
import com.velvono.xertebc.pro.R;

import java.util.ArrayList;
import java.util.Collections;

public class ExternalDeviceList {
    public Receiver.Sensor sensorType;
    /**
     * Kept in insertion order, not display order; only devices() applies the sort.
     */
    public ArrayList<Receiver.Device> devices = new ArrayList<>();

    public ExternalDeviceList(Receiver.Sensor s) {
        sensorType = s;
    }

    /**
     * Builds and sorts a fresh wrapper list just to read its size, which equals devices.size().
     */
    public int count() {
        return devices().size();
    }

    public int icon() {
        return ExternalDevice.icon(sensorType);
    }

    public int displayColor() {
        return hasConnectedDevice() ? R.color.sensorsConnected: R.color.sensorsDisconnected;
    }

    public boolean hasConnectedDevice() {
        return connectedDevice() != null;
    }

    /**
     * Returns the first match in insertion order, whereas getPrimaryDevice keeps the last.
     */
    public Receiver.Device connectedDevice() {
        for (Receiver.Device device : devices) {
            if (device.getConnectionState() == Receiver.STATE.CONNECTED && device.hasSelectedCapability(sensorType)) {
                return device;
            }
        }
        return null;
    }

    public final int indexOfDevice(Receiver.Device d) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).sameDevice(d)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An entry that sameDevice recognises is replaced in place, keeping its position, so newer
     * device state overwrites the old object without adding a duplicate.
     */
    public void addDevice(Receiver.Device d) {
        int index = indexOfDevice(d);
        if (index == -1) {
            devices.add(d);
        } else {
            devices.set(index, d);
        }
    }

    public void removeDevice(Receiver.Device d) {
        int index = indexOfDevice(d);
        if (index != -1) {
            devices.remove(index);
        }
    }

    public Receiver.Sensor sensorType() {
        return sensorType;
    }

    public String sensorTypeString() {
        return sensorType.display_string;
    }

    /**
     * Both loops keep overwriting, so the last match in list order wins. The saved-device pass
     * runs only when no connected device has this capability selected, and it does not require a
     * connection.
     */
    public Receiver.Device getPrimaryDevice() {
        Receiver.Device selectedDevice = null;
        for (Receiver.Device d : devices) {
            if (d.getConnectionState() == Receiver.STATE.CONNECTED && d.hasSelectedCapability(sensorType)) {
                selectedDevice = d;
            }
        }
        if (selectedDevice == null) {
            for (Receiver.Device d : devices) {
                if (d.isSaved() && d.hasSelectedCapability(sensorType)) {
                    selectedDevice = d;
                }
            }
        }
        return selectedDevice;
    }

    public String primaryDeviceName() {
        String device_name;
        Receiver.Device device = this.getPrimaryDevice();
        if (device != null) {
            device_name = deviceDisplayName(device);
        } else {
            int number_sensors = devices.size();
            // With no primary device, three devices give "(3)" and an empty list gives an empty
            // string.
            device_name = number_sensors == 0 ? "" : String.format("(%d)", number_sensors);
        }
        return device_name;
    }

    /**
     * Holds the same strings measurementId returns, in that order; FEC and other types have no
     * entry, and measurementId returns an empty string for them.
     */
    public static ArrayList<String> measurementIds() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Power");
        list.add("Heart Rate");
        list.add("Cadence");
        list.add("Speed");
        return list;
    }

    public String measurementId() {
        switch (sensorType) {
            case POW:
                return "Power";
            case HRM:
                return "Heart Rate";
            case CAD:
                return "Cadence";
            case SPD:
                return "Speed";
            default:
                return "";
        }
    }

    public static String deviceDisplayName(ExternalDevice d) {
        return deviceDisplayName(d.device());
    }

    /**
     * A stored custom name wins; if it is missing or empty, ANT devices show "ANT: " plus their
     * ANT number and others show their own display name.
     */
    public static String deviceDisplayName(Receiver.Device d) {
        String name = SensorNames.sensorName(d);
        if (name == null || name.length() <= 0) {
            if( d.isANTDevice() ) {
                name = "ANT: " + d.getAntNumber();
            } else {
                name = d.displayName();
            }
        }
        return name;
    }

    /**
     * Looks the name up by the wrapper, whereas deviceDisplayName looks it up by the
     * Receiver.Device.
     */
    public static boolean hasCustomName( ExternalDevice d) {
        String name = SensorNames.sensorName(d);
        return (name != null && name.length() > 0);
    }

    public ArrayList<ExternalDevice> devices() {
        ArrayList<ExternalDevice> d = new ArrayList<>();
        for (Receiver.Device device : devices) {
            d.add( new ExternalDevice(sensorType, device) );
        }
        // Connected or connecting devices first
        Collections.sort(d, (externalDevice, t1) -> {
            // Returns -1 when only the first device is active, 1 when only the second is, else 0.
            // Collections.sort is stable, so each group keeps insertion order. Activity here
            // ignores whether this sensor type is selected.
            if (externalDevice.device().isConnecting() || externalDevice.device().isConnected()) {
                return (t1.device().isConnecting() || t1.device().isConnected()) ? 0 : -1;
            } else if (t1.device().isConnecting() || t1.device().isConnected()) {
                return 1;
            } else {
                return 0;
            }
        });
        return d;
    }

    /**
     * The index refers to the sorted order from devices(), not the raw field; negative or
     * too-large indexes return null.
     */
    public ExternalDevice deviceAtIndex(int i) {
        ArrayList<ExternalDevice> list = devices();
        if (i >= 0 && i < list.size() ) {
            return list.get(i);
        } else {
            return null;
        }
    }
}
