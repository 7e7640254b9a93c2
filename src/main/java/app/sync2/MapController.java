package app.sync2;

import com.google.android.gms.maps.GoogleMap;

import app.mapcamera.CameraMove;

/** Drives a ready map for a screen: camera moves go straight to it. */
public class MapController {
    public final GoogleMap map;

    public MapController(GoogleMap map) {
        this.map = map;
    }

    public final void setCameraUpdate(CameraMove move) {
        this.map.moveCamera(move.update);
    }
}
