package delegates;

import android.os.IInterface;

/** The map service's remote tile overlay. */
public interface TileOverlayDelegate extends IInterface {
}
