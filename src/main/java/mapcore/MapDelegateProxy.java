package mapcore;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.F_2;

/** Calls the map service's remote map through its binder. */
public class MapDelegateProxy extends F_2 {
    public MapDelegateProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }
}
