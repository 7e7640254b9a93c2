package o3;

import android.os.IInterface;

/**
 * The map's tile provider as a binder interface.
 */
public interface TileProviderDelegate extends IInterface {
}
