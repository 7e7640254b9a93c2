// Stand-in for the measurement SDK's trigger registration (obfuscated name kept; AAR not served here).
package com.google.android.gms.measurement.internal;

public final class zzmv {
    /** Trigger URI. */
    public final String o;
    /** Registration time. */
    public final long p;
    /** Source. */
    public final int q;

    public zzmv(String uri, long timestamp, int source) {
        this.o = uri;
        this.p = timestamp;
        this.q = source;
    }
}
