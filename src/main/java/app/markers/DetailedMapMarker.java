package app.markers;

import app.binder.MarkerDelegate;

/** A marker whose options asked for the detailed (info window) style. */
public final class DetailedMapMarker extends MapMarker {
    public DetailedMapMarker(MarkerDelegate delegate) {
        super(delegate);
    }
}
