package app.markers;

import app.binder.MarkerDelegate;

/** A marker placed on a map, backed by the map service's remote marker. */
public class MapMarker {
    public final MarkerDelegate delegate;

    public MapMarker(MarkerDelegate delegate) {
        this.delegate = delegate;
    }
}
