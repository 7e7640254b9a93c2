package maps;

import delegates.TileOverlayDelegate;

/** A tile overlay added to a map, backed by the map service's remote overlay. */
public final class MapTileOverlay {
    public final TileOverlayDelegate delegate;

    public MapTileOverlay(TileOverlayDelegate delegate) {
        this.delegate = delegate;
    }
}
