// Stand-in for the measurement SDK's log-event task (obfuscated name kept; AAR not served here): writes the event to Android's Log.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.util.Log;

public class q0_2 implements Runnable {
    private final j0_2 client;
    private final String origin;
    private final String name;
    private final Bundle params;
    private final boolean fromApp;

    public q0_2(j0_2 client, String origin, String name, Bundle params, boolean fromApp) {
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.fromApp = fromApp;
    }

    @Override
    public void run() {
        StringBuilder text = new StringBuilder("Logging event: origin=")
                .append(origin == null ? "app" : origin).append(", name=").append(name).append(", params={");
        if (params != null) {
            String sep = "";
            for (String key : params.keySet()) {
                text.append(sep).append(key).append('=').append(params.get(key));
                sep = ", ";
            }
        }
        Log.i("FA", text.append('}').append(fromApp ? " (app)" : "").toString());
    }
}
