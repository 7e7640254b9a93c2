// Stand-in for a measurement SDK feature flag (obfuscated name kept; AAR not served here): no flag service, so the built-in default.
package com.google.android.gms.internal.measurement;

public final class x3 {
    private x3() {
    }

    /** Whether the feature is on: off unless a flag service says otherwise, and there is none here. */
    public static boolean a() {
        return false;
    }
}
