package delegates;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.F_2;

/** Calls a remote tile overlay through its binder. */
public final class RemoteDelegate extends F_2 implements TileOverlayDelegate {
    public RemoteDelegate(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }
}
