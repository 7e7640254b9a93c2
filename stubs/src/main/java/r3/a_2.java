// Stand-in for Maps' ILocationSourceDelegate listener binder proxy under its shrunk name: parcels and transacts through the measurement proxy base.
package r3;

import android.os.IBinder;

public final class a_2 extends com.google.android.gms.internal.measurement.F_2 {
    public a_2(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }
}
