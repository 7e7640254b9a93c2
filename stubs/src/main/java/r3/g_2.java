// Stand-in for Maps' IGoogleMapDelegate binder proxy under its shrunk name: parcels and transacts through the measurement proxy base.
package r3;

import android.os.IBinder;

public final class g_2 extends mapcore.MapDelegateProxy {
    public g_2(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }
}
