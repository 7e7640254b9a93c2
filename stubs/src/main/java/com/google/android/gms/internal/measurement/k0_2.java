// Stand-in for the measurement SDK's listener-registration task (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;
import android.util.Log;

public class k0_2 implements Runnable {
    private final j0_2 client;
    private final i0_2 wrapper;
    private final int kind;

    public k0_2(j0_2 client, i0_2 wrapper, int kind) {
        this.client = client;
        this.wrapper = wrapper;
        this.kind = kind;
    }

    /** Registers with the service if one is bound by now; the wrapper stays in client.e either way. */
    @Override
    public void run() {
        j0_2.Service service = client.h;
        if (service == null) {
            return;
        }
        try {
            service.registerOnMeasurementEventListener(wrapper);
        } catch (RemoteException e) {
            Log.w("FA", "Listener registration " + kind + " failed", e);
        }
    }
}
