// Stand-in for the measurement SDK's app metadata (obfuscated name kept; AAR not served here).
package com.google.android.gms.measurement.internal;

public final class zzn {
    /** Package name. */
    public final String o;
    /** App id. */
    public final String p;

    public zzn(String packageName, String appId) {
        this.o = packageName;
        this.p = appId;
    }
}
