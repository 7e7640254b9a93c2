// Stand-in for the measurement SDK's event-evaluation error (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

public class K_2 extends Exception {
    public K_2(String message) {
        super(message);
    }
}
