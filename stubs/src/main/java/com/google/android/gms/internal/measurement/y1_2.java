// Stand-in for the measurement SDK's settings holder (obfuscated name kept; AAR not served here): the one shared cache.
package com.google.android.gms.internal.measurement;

public final class y1_2 {
    public static final A1_2 a = new A1_2();

    private y1_2() {
    }
}
