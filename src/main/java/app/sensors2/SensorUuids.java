/*
 * UUID constants for the services and characteristics the sensor code matches. Short codes go
 * through MathUtil.fromShortUuid and the rest are parsed from full strings, all at class
 * initialisation. The class is abstract and holds only these constants.
 */
package app.sensors2;

import numeric.MathUtil;

import java.util.UUID;

public abstract class SensorUuids {
    /**
     * A malformed literal here would make UUID.fromString throw while the class loads, which would
     * break every use of these constants.
     */
    public static final UUID PRIMARY_SERVICE_UUID = UUID.fromString("a026e005-0a7d-4ab3-97fa-f1500f9feb8b");
    public static final UUID CSC_MEASUREMENT_UUID = MathUtil.fromShortUuid(0x2A5BL);
    public static final UUID POWER_MEASUREMENT_UUID = MathUtil.fromShortUuid(0x2A63L);
    public static final UUID CSC_FEATURE_UUID = MathUtil.fromShortUuid(0x2A5DL);
    public static final UUID POWER_FEATURE_UUID = MathUtil.fromShortUuid(0x2A64L);
    public static final UUID SENSOR_LOCATION_UUID = MathUtil.fromShortUuid(0x2a65L);
    public static final UUID POWER_CONTROL_UUID = MathUtil.fromShortUuid(0x2A66L);
    public static final UUID RADAR_UUID = MathUtil.fromShortUuid(0x2AD9L);
    public static final UUID FEC_CONTROL_UUID = MathUtil.fromShortUuid(0x2AD2L);
    /**
     * The service and RX strings differ only in their first group, and the same is true of the
     * control pair below.
     */
    public static final UUID NORDIC_UART_SERVICE_UUID = UUID.fromString("6E40FEC2-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID NORDIC_UART_RX_UUID = UUID.fromString("6E40FEC3-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID HEART_RATE_MEASUREMENT_UUID = MathUtil.fromShortUuid(0x2A37L);
    public static final UUID BATTERY_LEVEL_UUID = MathUtil.fromShortUuid(0x2A19L);
    public static final UUID CONTROL_SERVICE_UUID = UUID.fromString("4B480002-6E6F-7274-6870-6F6C65656E67");
    public static final UUID CONTROL_CHAR_UUID = UUID.fromString("4B480003-6E6F-7274-6870-6F6C65656E67");
    public static final UUID DATA_SERVICE_UUID = UUID.fromString("6a4e3203-667b-11e3-949a-0800200c9a66");
}
