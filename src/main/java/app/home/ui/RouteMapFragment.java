package app.home.ui;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import app.holder.ActivityHolder;
import app.location.LocationTracker;
import app.route.Route;
import app.route.RouteLoadListener;

/**
 * A map of the ride's surroundings with the route drawn on it. Mode 0 is the ride screen's map
 * and any other mode the route picker's. MapReadyHandler sets it up once the map is ready: the
 * status bar, full-map, radar and route buttons.
 */
public class RouteMapFragment extends SupportMapFragment {
    public a5.e_2 locationClient;
    public i2.q map;
    public int mode;
    public boolean routeLoaded;
    public boolean fullMapEnabled;
    public boolean weatherEnabled;
    public ActivityHolder routeHost;
    public View fullMapButton;
    public View loadingView;
    public TextView statusText;
    private Polyline routeLine;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMapAsync(new MapSetupCallback(this, 2));
    }

    /** Centres on the location at zoom 15; nothing without a map or a location. */
    public final void moveTo(Location location) {
        if (this.map == null || location == null) {
            return;
        }
        this.map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15.0f));
    }

    public final void centerOnLocation() {
        moveTo(LocationTracker.getInstance().getLastLocation());
    }

    /** With a route drawn and fit set, shows the whole route; otherwise follows the rider. */
    public final void updateCamera(boolean fit) {
        if (fit && this.routeLine != null) {
            fitTo(this.routeLine.getOptions().points);
        } else {
            centerOnLocation();
        }
    }

    private void fitTo(java.util.List<LatLng> points) {
        if (this.map == null || points.isEmpty()) {
            return;
        }
        double south = 90, west = 180, north = -90, east = -180;
        for (LatLng p : points) {
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
        }
        this.map.map.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)), 100));
    }

    /**
     * Loads the route's track and draws it, replacing any drawn route; fit moves the camera to the
     * whole route. The listener, when given, is told the load like any route listener.
     */
    public final void showRoute(Route route, final boolean fit, final RouteLoadListener listener) {
        if (this.map == null || route == null) {
            return;
        }
        route.settings.downloadRoute((name, trackPoints, elevations) -> {
            View view = getView();
            if (view != null) {
                view.post(() -> drawRoute(name, trackPoints, fit));
            }
            if (listener != null) {
                listener.onRouteLoaded(name, trackPoints, elevations);
            }
        });
    }

    private void drawRoute(String name, ArrayList points, boolean fit) {
        if (this.map == null) {
            return;
        }
        if (this.routeLine != null) {
            this.routeLine.remove();
        }
        this.routeLine = this.map.map.addPolyline(new PolylineOptions().addAll((ArrayList<LatLng>) points).color(0xffe53935));
        this.routeLoaded = true;
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
        if (fit) {
            fitTo(this.routeLine.getOptions().points);
        }
    }

    /** Shows the route's name in the status bar; flag also makes the bar visible. */
    public final void showRouteName(String name, boolean flag) {
        TextView status = this.statusText;
        if (status == null) {
            return;
        }
        status.setText(name);
        if (flag) {
            status.setVisibility(View.VISIBLE);
        }
    }
}
