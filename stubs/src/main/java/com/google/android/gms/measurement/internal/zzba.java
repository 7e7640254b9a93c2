// Stand-in for the measurement SDK's event parameters (obfuscated name kept; AAR not served here).
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public final class zzba {
    public final Bundle o;

    public zzba(Bundle params) {
        this.o = params;
    }

    /** A copy, so the caller cannot change these parameters. */
    public Bundle d() {
        return new Bundle(o);
    }

    @Override
    public String toString() {
        return o.toString();
    }
}
