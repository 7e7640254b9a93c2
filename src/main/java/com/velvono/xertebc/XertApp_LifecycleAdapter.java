/*
 * Passes process lifecycle events to XertApp: ON_STOP calls onAppBackgrounded and ON_START calls
 * onAppForegrounded; other events, and calls with skip true, do nothing.
 */
package com.velvono.xertebc;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class XertApp_LifecycleAdapter implements GeneratedAdapter {
    public final XertApp app;

    public XertApp_LifecycleAdapter(XertApp xertApp) {
        this.app = xertApp;
    }

    /**
     * With a logger, each method runs only when approveCall(name, 1) returns true; without one, it
     * runs on every matching event.
     */
    public final void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean skip, MethodCallsLogger logger) {
        boolean baLink = logger != null;
        if (!skip) {
            if (event == Lifecycle.Event.ON_STOP) {
                if (!baLink || logger.approveCall("onAppBackgrounded", 1)) {
                    app.onAppBackgrounded();
                    return;
                }
                return;
            }
            else {
                if (event == Lifecycle.Event.ON_START && (!baLink || logger.approveCall("onAppForegrounded", 1))) {
                    app.onAppForegrounded();
                }
                return;
            }
        }
    }
}
