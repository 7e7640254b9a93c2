// Stand-in for the ANT+ plugin library's request status (library not served here): the outcomes of a command.
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum RequestStatus {
    SUCCESS, FAIL_DEVICE_COMMUNICATION_FAILURE
}
