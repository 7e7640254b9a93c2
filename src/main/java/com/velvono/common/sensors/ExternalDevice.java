/*
 * Pairs one sensor type with one receiver device, so a device offering several capabilities can be
 * shown and queried per capability. Connection answers require both the device's state and that
 * this sensor type is selected on it. Renames are stored through SensorNames, and icons come from
 * a static switch over sensor types.
 */
package com.velvono.common.sensors;

import com.velvono.xertebc.Receiver.Receiver;
import com.velvono.xertebc.pro.R;

public class ExternalDevice {
    public ExternalDevice(Receiver.Sensor s, Receiver.Device d) {
        sensorType = s;
        device = d;
    }

    public Receiver.Sensor sensorType;
    public Receiver.Device device;

    public Receiver.Sensor sensorType() {
        return sensorType;
    }
    public Receiver.Device device() {
        return device;
    }

    public int icon() {
        return ExternalDevice.icon(sensorType);
    }
    public void rename( String name ) { SensorNames.renameSensor(this, name); }
    public void restoreName() {SensorNames.clearSensorName(this); }
    public String typeString() {
        return sensorType.toString();
    }

    public int displayColor() {
        return isConnected() ? R.color.sensorsConnected :  R.color.sensorsDisconnected;
    }

    /**
     * The same connected device can count as connected for power yet not for cadence, because the
     * selected capability must match this wrapper's sensor type.
     */
    public boolean isConnected() { return device.getConnectionState() == Receiver.STATE.CONNECTED && device.hasSelectedCapability(sensorType); }

    public boolean isConnecting() { return device.getConnectionState() == Receiver.STATE.CONNECTING && device.hasSelectedCapability(sensorType); }

    /**
     * Checks for power capability whatever this wrapper's own sensor type is.
     */
    public boolean canBeCalibrated() {
        return device.hasPotentialCapability(Receiver.Sensor.POW);
    }

    public boolean isFakeSpeedDevice() {return device.isPowerBasedSpeedSensor() || device.isGPSSpeedSensor(); }



    @Override
    public String toString() {
        return typeString();
    }


    /**
     * Any sensor type without a case here returns 0, meaning no drawable.
     */
    public static int icon(Receiver.Sensor s ) {
        switch ( s ) {
            case HRM: return R.drawable.ic_heartrate;
            case POW: return R.drawable.ic_power;
            case CAD: return R.drawable.ic_cadence;
            case SPD: return R.drawable.ic_speedsensor;
            case FEC: return R.drawable.ic_controllabletrainer;
            default: return 0;
        }
    }
}
