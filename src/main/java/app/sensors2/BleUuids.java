/*
 * Holds the service UUIDs that BleScanManager uses as keys when it maps each service to its
 * characteristic factories. The non-null values are expanded from short identifiers by
 * MathUtil.uuidFromShort.
 */
package app.sensors2;

import app.math.MathUtil;

import java.util.UUID;

public abstract class BleUuids
{
    public static final UUID CYCLING_SPEED_CADENCE_SERVICE;
    public static final UUID CYCLING_POWER_SERVICE;
    public static final UUID UART_SERVICE;
    public static final UUID FITNESS_MACHINE_SERVICE;
    public static final UUID HEART_RATE_SERVICE;
    public static final UUID BATTERY_SERVICE;
    public static final UUID CONTROL_SERVICE;
    public static final UUID DATA_SERVICE;

    // The UART, CONTROL and DATA services are withheld in this build: null, so no device matches them.
    static {
        // Code that reads UART_SERVICE, CONTROL_SERVICE or DATA_SERVICE must allow for null.
        UART_SERVICE = null;
        FITNESS_MACHINE_SERVICE = MathUtil.uuidFromShort(6182);
        CYCLING_SPEED_CADENCE_SERVICE = MathUtil.uuidFromShort(6166);
        CYCLING_POWER_SERVICE = MathUtil.uuidFromShort(6168);
        HEART_RATE_SERVICE = MathUtil.uuidFromShort(6157);
        BATTERY_SERVICE = MathUtil.uuidFromShort(6159);
        CONTROL_SERVICE = null;
        DATA_SERVICE = null;
    }
}
