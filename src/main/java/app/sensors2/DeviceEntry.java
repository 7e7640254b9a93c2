/*
 * Immutable record tying a Workout to the DataSource it provides and a BatteryEventTask, all fixed
 * at construction.
 */
package app.sensors2;

import ant.BatteryEventTask;

public final class DeviceEntry {
    public final Workout device;
    public final DataSource sensorType;
    public final BatteryEventTask settings;

    public DeviceEntry(Workout workout, DataSource dataSource, BatteryEventTask batteryEventTask) {
        this.device = workout;
        this.sensorType = dataSource;
        this.settings = batteryEventTask;
    }
}
