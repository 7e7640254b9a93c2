// Stand-in for the measurement SDK's install-referrer service proxy (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

import android.os.IBinder;

public class L extends F_2 implements J_2 {
    public L(IBinder remote) {
        super(remote, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService", 0);
    }
}
