// Stand-in for the measurement SDK's settings-provider error (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

public class E1_2 extends Exception {
    public E1_2(String message) {
        super(message);
    }
}
