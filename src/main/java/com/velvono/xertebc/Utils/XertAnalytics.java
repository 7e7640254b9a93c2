/*
 * Turns analytics events into XertLogger lines of the form name, a dot, then params, so they pass
 * through its shouldLog check.
 */
package com.velvono.xertebc.Utils;

import com.velvono.xertebc.web_api_interface.XertAuthHelper;

public class XertAnalytics {

    public static void post(String name, String params) {
        instance().postEvent(name, params);
    }

    public XertAnalytics() {
        new XertAuthHelper();
    }

    public void postEvent(String name, String params) {
        XertLogger.log(name + "." + params);
    }

    public static XertAnalytics Instance;

    public static XertAnalytics instance() {
        if(Instance == null) { Instance = new XertAnalytics(); }
        return Instance;
    }
}
