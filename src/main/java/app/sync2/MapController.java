package app.sync2;

import android.os.IInterface;

import com.google.android.gms.maps.GoogleMap;

import app.mapcamera.CameraMove;

/**
 * Drives a ready map for a screen: camera moves go straight to it; markers and overlays go through
 * the map's remote delegate, when it has one.
 */
public class MapController extends services.MapController {
    public final GoogleMap map;

    public MapController(GoogleMap map) {
        this(map, null);
    }

    public MapController(GoogleMap map, IInterface delegate) {
        super(delegate);
        this.map = map;
    }

    public final void setCameraUpdate(CameraMove move) {
        this.map.moveCamera(move.update);
    }
}
