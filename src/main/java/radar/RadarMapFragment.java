package radar;

import com.google.android.gms.maps.SupportMapFragment;

import maps.MapTileOverlay;
import services.MapController;
import ui.RadarListener;

/**
 * A map that shows the rider's position and the latest weather radar frame as a tile overlay;
 * listener hears when a frame is shown.
 */
public class RadarMapFragment extends SupportMapFragment {
    /** The ready map; null until the map service has delivered it. */
    public MapController map;
    /** The overlay of the frame shown, or null. */
    public MapTileOverlay tileOverlay;
    public RadarListener listener;
}
