// Stand-in for the ANT+ plugin library's device type (library not served here): the profiles the app searches for.
package com.dsi.ant.plugins.antplus.pcc.defines;

/** ANT+ device profiles with their device type numbers on the air. */
public enum DeviceType {
    BIKE_POWER(11),
    FITNESS_EQUIPMENT(17),
    HEARTRATE(120),
    BIKE_SPDCAD(121),
    BIKE_CADENCE(122),
    BIKE_SPD(123),
    STRIDE_SDM(124),
    UNKNOWN(-1);

    private final int intValue;

    DeviceType(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }

    /** A number that names no listed profile gives UNKNOWN. */
    public static DeviceType getValueFromInt(int value) {
        for (DeviceType type : values()) {
            if (type.intValue == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
