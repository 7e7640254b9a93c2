// Stand-in for the ANT+ plugin library's battery status (library not served here): the values the app reads.
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum BatteryStatus {
    NEW, GOOD, OK, LOW, CRITICAL, INVALID;

    /** The 3-bit status field of the ANT+ battery pages: 1 new to 5 critical, anything else invalid. */
    public static BatteryStatus fromField(int field) {
        return field >= 1 && field <= 5 ? values()[field - 1] : INVALID;
    }
}
