// Stand-in for the measurement SDK's install-referrer service interface (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

import android.os.IInterface;

public interface J_2 extends IInterface {
}
