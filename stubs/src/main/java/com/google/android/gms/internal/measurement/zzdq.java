// Stand-in for the measurement SDK's initialization parameters (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class zzdq {
    /** The origin of the initialization. */
    public final String s;
    /** Extra settings, such as consent defaults. */
    public final Bundle u;

    public zzdq(String origin, Bundle extras) {
        this.s = origin;
        this.u = extras;
    }
}
