/*
 * Route-preview map that always allows panning, hides the route and full-screen buttons, and
 * switches to manual mode after each polyline update, so location updates then move only the
 * marker.
 */
package com.velvono.xertebc.home;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class XertMapRouteFragment extends XertMapFragment {
    public XertMapRouteFragment() {
        this.setShowsFullScreenButton(false);
        this.setCanShowRoute(true);
        this.setAllowsInteraction(true);
        this.setShowsFullScreenButton(false);
        this.setShowsRouteButton(false);
    }

    @Override
    public void updateRoutePolyline(String polyline, boolean shouldMoveToRoute, List<LatLng> gpsPoints) {
        super.updateRoutePolyline(polyline, shouldMoveToRoute, gpsPoints);
        this.setMapMode(XertMapFragment.MAP_MODE_MANUAL);
    }
}
