// Stand-in for the measurement SDK's event-rule value (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

public interface o_2 {
}
