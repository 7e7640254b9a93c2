// Stand-in for Play services maps (AAR not served here): a marker on the plain map.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    final MarkerOptions options;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.o;
    }

    public void setPosition(LatLng position) {
        options.o = position;
        map.redraw();
    }

    public Object getIcon() {
        return options.r;
    }

    public void remove() {
        map.removeMarker(this);
    }
}
