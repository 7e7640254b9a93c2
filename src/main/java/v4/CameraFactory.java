package v4;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import app.mapcamera.CameraMove;

/** Builds the camera moves the map screens use. */
public final class CameraFactory {
    private CameraFactory() {
    }

    /** Centres on target at zoom. */
    public static CameraMove centerOn(LatLng target, float zoom) {
        return new CameraMove(CameraUpdateFactory.newLatLngZoom(target, zoom));
    }
}
