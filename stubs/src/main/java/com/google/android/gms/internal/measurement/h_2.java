// Stand-in for the measurement SDK's event-rule number value (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

public final class h_2 implements o_2 {
    public final Double o;

    public h_2(Double value) {
        this.o = value;
    }
}
