// Stand-in for the measurement SDK's bundle receiver (obfuscated name kept; AAR not served here): gets one result bundle.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public interface Y {
    void f(Bundle result) throws RemoteException;
}
