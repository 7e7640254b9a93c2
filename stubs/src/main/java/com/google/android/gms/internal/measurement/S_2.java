// Stand-in for the measurement SDK's network-traffic tagging class (obfuscated name kept; AAR not served here): its class object serves as a lock.
package com.google.android.gms.internal.measurement;

public final class S_2 {
    private S_2() {
    }
}
