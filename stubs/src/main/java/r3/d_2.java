// Stand-in for Maps' IUiSettingsDelegate binder proxy under its shrunk name: parcels and transacts through the measurement proxy base.
package r3;

import android.os.IBinder;

public final class d_2 extends com.google.android.gms.internal.measurement.F_2 {
    public d_2(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }
}
