// Stand-in for the measurement SDK's event-rule helpers (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

public final class L1_2 {
    private L1_2() {
    }

    /** Checks that an evaluation scope is present. */
    public static void g(Object scope) {
        if (scope == null) {
            throw new IllegalStateException("Evaluation scope must not be null");
        }
    }

    /** A rule number as an int: truncated toward zero; NaN and infinities give 0. */
    public static int k(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        return (int) value;
    }
}
