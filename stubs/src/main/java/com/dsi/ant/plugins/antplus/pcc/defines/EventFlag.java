// Stand-in for the ANT+ plugin library's event flags (library not served here): the app only passes the sets on.
package com.dsi.ant.plugins.antplus.pcc.defines;

/** Flags attached to an event; the stand-in decodes pages as they arrive and sets none. */
public enum EventFlag {
}
