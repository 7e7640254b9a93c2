// Stand-in for the ANT+ plugin library's access result (library not served here): the results the app tests for.
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum RequestAccessResult {
    SUCCESS, SEARCH_TIMEOUT, CHANNEL_NOT_AVAILABLE, ADAPTER_NOT_DETECTED
}
