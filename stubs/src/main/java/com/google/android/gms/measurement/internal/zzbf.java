// Stand-in for the measurement SDK's event (obfuscated name kept; AAR not served here): name, parameters, origin and time.
package com.google.android.gms.measurement.internal;

public final class zzbf {
    public final String o;
    public final zzba p;
    public final String q_2;
    public final long r;

    public zzbf(String name, zzba params, String origin, long timestamp) {
        this.o = name;
        this.p = params;
        this.q_2 = origin;
        this.r = timestamp;
    }

    @Override
    public String toString() {
        return "origin=" + q_2 + ",name=" + o + ",params=" + p;
    }
}
