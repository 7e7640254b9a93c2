package app.home.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import app.map.LocationMapFragment;
import app.map.SlideshowMapFragment;

/**
 * Sets a fragment up once its map is ready. Kind 0: a LiveMapFragment takes the map and shows its
 * overlay. Kind 1: a SlideshowMapFragment gets its controller, is centred on its last location and
 * runs its pending task. Kind 2 and 3: a RouteMapFragment or LocationMapFragment is set up by
 * MapReadyHandler (type 0 and 1).
 */
public final class MapSetupCallback implements OnMapReadyCallback {
    public final Object fragment;
    public final int kind;

    public MapSetupCallback(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /** The map with its delegate, as the map code calls it. */
    public static i2.q wrap(GoogleMap map) {
        return new i2.q(map, new r3.g_2(map.delegate(), "com.google.android.gms.maps.internal.IGoogleMapDelegate", 2));
    }

    @Override
    public void onMapReady(GoogleMap map) {
        switch (this.kind) {
            case 0: {
                LiveMapFragment live = (LiveMapFragment) this.fragment;
                live.map = wrap(map);
                live.inflateOverlay(false);
                // The map comes after onResume, so the session's route is asked for here.
                live.loadRoute(app.session.SessionManager.getInstance().getCurrentSession().getRoute(), false, null);
                return;
            }
            case 1: {
                SlideshowMapFragment slideshow = (SlideshowMapFragment) this.fragment;
                slideshow.overlay = wrap(map);
                if (slideshow.lastLocation != null) {
                    slideshow.updateLocation(slideshow.lastLocation);
                }
                MultiCallback pending = slideshow.pendingTask;
                if (pending != null) {
                    slideshow.pendingTask = null;
                    pending.run();
                }
                return;
            }
            case 2:
                new MapReadyHandler((RouteMapFragment) this.fragment, 0).onMapReady(wrap(map));
                return;
            default:
                new MapReadyHandler((LocationMapFragment) this.fragment, 1).onMapReady(wrap(map));
        }
    }
}
