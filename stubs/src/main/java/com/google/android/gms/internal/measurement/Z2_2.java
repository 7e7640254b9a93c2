// Stand-in for the measurement SDK's event-rule value for the event being evaluated (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

public final class Z2_2 implements o_2 {
    public final c_2 state;

    public Z2_2(c_2 state) {
        this.state = state;
    }
}
