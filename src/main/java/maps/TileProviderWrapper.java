package maps;

import android.os.Binder;
import android.os.IBinder;

import o3.TileProviderDelegate;
import support.DataWrapper;

/**
 * Hands a local tile provider to the map as its tile-provider binder; inside this process the
 * map gets this object back through queryLocalInterface.
 */
public final class TileProviderWrapper extends Binder implements TileProviderDelegate {
    public final DataWrapper provider;

    public TileProviderWrapper(DataWrapper provider) {
        this.provider = provider;
        attachInterface(this, "com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
