package app.mapcamera;

import com.google.android.gms.maps.CameraUpdate;

/** A camera move for a map. */
public final class CameraMove {
    public final CameraUpdate update;

    public CameraMove(CameraUpdate update) {
        this.update = update;
    }
}
