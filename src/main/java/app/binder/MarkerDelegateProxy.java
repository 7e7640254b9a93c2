package app.binder;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.F_2;

/** Calls a remote marker through its binder. */
public final class MarkerDelegateProxy extends F_2 implements MarkerDelegate {
    public MarkerDelegateProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }
}
