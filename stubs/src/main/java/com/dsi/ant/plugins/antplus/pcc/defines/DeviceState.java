// Stand-in for the ANT+ plugin library's device state (library not served here): the states the app tests for.
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum DeviceState {
    DEAD, CLOSED, SEARCHING, TRACKING
}
