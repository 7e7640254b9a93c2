package o3;

import android.os.IBinder;

/**
 * A tile provider living in another process: the binder with the interface descriptor it is
 * called through, and the transaction code of its getTile call.
 */
public final class TileProviderDelegateProxy implements TileProviderDelegate {
    public final IBinder remote;
    public final String descriptor;
    public final int getTileCode;

    public TileProviderDelegateProxy(IBinder remote, String descriptor, int getTileCode) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.getTileCode = getTileCode;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
