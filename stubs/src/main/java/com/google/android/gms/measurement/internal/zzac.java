// Stand-in for the measurement SDK's conditional user property (obfuscated name kept; AAR not served here).
package com.google.android.gms.measurement.internal;

public final class zzac {
    /** App id. */
    public final String o;
    /** The property to set when the condition holds. */
    public final zzno q_2;

    public zzac(String appId, zzno property) {
        this.o = appId;
        this.q_2 = property;
    }
}
