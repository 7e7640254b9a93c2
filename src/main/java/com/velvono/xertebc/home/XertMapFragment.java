/*
 * Shows a Google map that follows the athlete's real outdoor position or, for indoor sessions with
 * a route, their virtual position, draws the session's route, and lets a tap switch between
 * following and free panning. The map is requested once through loadMapIfNeeded, either when the
 * view is created or when the enter animation ends. setUpMapOnReady then stores the map, hides the
 * loading view, inflates the overlay, notifies the listener and draws the route. Location
 * callbacks pass through handleLocationUpdate to moveToLocation and the athlete marker. mapMode is
 * shared state: in auto mode each update recentres the camera, and in manual mode only the marker
 * moves. Route drawing fetches the route's polyline, draws it on the main thread, replaces any
 * earlier line and can fit the camera to it.
 */
package com.velvono.xertebc.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.velvono.common.ui.AthleteMapMarker;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.UI.GestureDetector;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.Permissions;
import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.location.LocationService;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.routes.XertPolyline;
import com.velvono.xertebc.routes.XertRoute;
import com.velvono.xertebc.session.SessionManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.HashMap;
import java.util.List;

/**
 * Registers as a location listener while attached and keeps googleMap null both before the map is
 * ready and after destruction, so most drawing methods first return early on a null map.
 */
public class XertMapFragment extends SupportMapFragment implements LocationService.Listener, SessionManager.VirtualLocationListener{
    /**
     * Called once per map setup, after the overlay is shown and before the route is drawn.
     */
    public interface Listener {
        void mapReady(GoogleMap map);
    }
    public String location;
    public View loadingView, overlayView, fullScreenBtn, interactionHint, touchHandlingView;
    public GoogleMap googleMap;
    public boolean isAnimating;
    public Polyline currentRoutePolyline;

    /**
     * Auto mode lets location updates move the camera, while manual mode leaves the camera where
     * the user put it.
     */
    public int mapMode = XertMapFragment.MAP_MODE_AUTO;
    public static final int MAP_MODE_AUTO = 0;
    public static final int MAP_MODE_MANUAL = 1;
    public Listener listener;

    public boolean allowsInteraction = false;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Falls back to the running MainService when no context is given, and returns true only when
     * Play services reports SUCCESS; every other status, including a required update, returns
     * false.
     */
    public static boolean canShowMap(Context context) {
        if (context == null) {
            context = MainService.instance();
        }
        if (context == null) {
            return false;
        }
        switch (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)) {
            case ConnectionResult.SUCCESS:
                return true;
            default:
                return false;
        }
    }

    public XertMapFragment() {
    }

    public boolean isFullScreen = false;

    public XertMapFragment(boolean isFullScreen) {
        this("", isFullScreen);
    }

    public XertMapFragment(String location, boolean isFullScreen) {
        this.location = location;
        this.isFullScreen = isFullScreen;
    }

    /**
     * Sets mapMode directly rather than through setMapMode, so the touch layer picks it up only if
     * this runs before addTouchHandlingView; with true, toggleMapMode refuses to switch, so
     * panning is always possible.
     */
    public void setAllowsInteraction(boolean allowsInteraction) {
        this.allowsInteraction = allowsInteraction;
        mapMode = allowsInteraction ? MAP_MODE_MANUAL : MAP_MODE_AUTO;
    }

    public boolean delaysLoadingMap = false;

    /**
     * With true, onViewCreated skips the map request, and the map is then requested at the end of
     * the enter animation or by an explicit loadMapIfNeeded call.
     */
    public void setDelaysLoadingMap(boolean delaysLoadingMap) {
        this.delaysLoadingMap = delaysLoadingMap;
    }

    /**
     * The touch layer stays enabled in every mode except manual.
     */
    public void setMapMode(int mapMode) {
        this.mapMode = mapMode;
        if (touchHandlingView != null) {
            touchHandlingView.setEnabled(mapMode != MAP_MODE_MANUAL);
        }
    }

    /**
     * Does nothing until showMapOverlay has run, because fullScreenBtn and interactionHintLabel are
     * dereferenced.
     */
    public final void toggleMapMode() {
        // don't allow toggle if interaction is always allowed or the overlay is not shown yet
        if (allowsInteraction || fullScreenBtn == null) {
            return;
        }
        // Switching back to auto recentres on the last known position at once, rather than waiting
        // for the next location update.
        if (mapMode == MAP_MODE_AUTO) {
            setMapMode(MAP_MODE_MANUAL);
            fullScreenBtn.setVisibility(View.INVISIBLE);
        } else {
            setMapMode(MAP_MODE_AUTO);
            moveToCurrentLocation();
            fullScreenBtn.setVisibility(View.VISIBLE);
        }
        updateInteractionHint();
    }


    public boolean showsRouteButton = false;

    public void setShowsRouteButton(boolean showsRouteButton) {
        this.showsRouteButton = showsRouteButton;
    }
    public void setCanShowRoute(boolean canShowRoute) {

    }
    public boolean showsFullScreenButton = false;

    public void setShowsFullScreenButton(boolean showsFullScreenButton) {
        this.showsFullScreenButton = showsFullScreenButton;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // A full-screen instance gets no touch layer, so taps reach toggleMapMode only through the
        // map click listener.
        if (!isFullScreen) {
            addTouchHandlingView();
        }
        // The loading view stays over the map until setUpMapOnReady hides it.
        showLoadingView(true);
        if (!delaysLoadingMap) {
            loadMapIfNeeded();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the map makes the later route and location handlers return early instead of
        // touching a destroyed map.
        googleMap = null;
    }

    @SuppressLint("MissingPermission")
    public final void setUpMapOnReady(@NonNull GoogleMap map) {
        googleMap = map;
        // A map click toggles the mode in the same way as a tap on the touch layer.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(@NonNull LatLng latLng) {
                handleTapOnMap();
            }
        });
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        Permissions.havePermissionsForLocationUpdates(getActivity());
        // Centres on the last known location now, so the map does not wait for the next location
        // callback.
        handleLocationUpdate(LocationService.instance().currentLocation());
        // remove loading view
        showLoadingView(false);
        // now show overlay
        showMapOverlay();
        // callback
        if (listener != null) {
            listener.mapReady(googleMap);
        }
        // Draws the route without fitting the camera to it, because showRoute passes false for
        // isFullRouteShown.
        updateRoute();
    }

    /**
     * Stops a second getMapAsync while the first is still pending, for example when onViewCreated
     * and the end of the animation both call loadMapIfNeeded.
     */
    private boolean isMapRequested = false;

    public final void loadMapIfNeeded() {
        if (googleMap == null) {
            if (isMapRequested) {
                return;
            }
            isMapRequested = true;
            getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(@NonNull GoogleMap googleMap) {
                    setUpMapOnReady(googleMap);
                }
            });
        } else {
            showLoadingView(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on resume, so a route set in another screen, such as the route button's
        // SetRouteActivity, appears here.
        updateRoute();
    }

    public final void updateRoute() {
        if (googleMap == null) {
            return;
        }

        // A null route draws nothing and leaves any existing polyline in place.
        XertRoute route = SessionManager.instance().currentSession().route();
        if (route != null) {
            showRoute(route, null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Outdoor sessions follow real location updates, and indoor sessions follow the virtual
        // position only when a route is set; an indoor session without a route gets no position
        // updates.
        if (SessionManager.isOutdoorSession()) {
            LocationService.instance().addListener(this);
        }
        else {
            if (SessionManager.instance().currentSession().isRouteSet()) {
                SessionManager.instance().addVirtualLocationListener(this);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocationService.instance().removeListener(this);

    }

    /**
     * Recentres on the last known location when the hosting screen shows this map.
     */
    public void didShow() {
        handleLocationUpdate(LocationService.instance().currentLocation());
    }

    public final void moveToCurrentLocation() {
        moveToLocation(LocationService.instance().currentLocation(), true, null);
    }

    public boolean hasSetInitialZoom = false;

    /**
     * Needs googleMap to be non-null. The first call zooms to 16 and later calls keep the current
     * zoom. During an active ride with a known heading, the camera also rotates to that heading
     * and is animated except on the first call. Example: with heading 90 and animated false, the
     * first call moves instantly to zoom 16 with bearing 90, and later calls animate at the
     * current zoom.
     */
    public final void moveToLocation(Location location, boolean animated, Runnable completion) {
        if (location == null) {
            return;
        }
        CameraUpdate cameraUpdate = null;
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        XertActivityManager activityManager = XertActivityManager.instance();
        float zoom = googleMap.getCameraPosition().zoom;
        boolean shouldMoveImmediately = !hasSetInitialZoom;
        if (shouldMoveImmediately) {
            zoom = 16;
        }
        if (activityManager.isActive() && !activityManager.isStopped()) {
            int lastHeading = LocationService.instance().lastHeading();
            // A heading of 360 means none is known, so the plain north-up update below is used.
            if (lastHeading == 360) {
                // if can't determine heading, skip this
            } else {
                CameraPosition.Builder builder = CameraPosition.builder(googleMap.getCameraPosition());
                builder.bearing((float) lastHeading);
                builder.target(latLng);
                builder.zoom(zoom);
                CameraPosition cameraPosition = builder.build();
                // since we're showing heading, animate unless setting the initial zoom
                if (!shouldMoveImmediately) {
                    animated = true;
                }
                cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            }
        }
        if (cameraUpdate == null) {
            // default
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        }
        if (cameraUpdate != null) {
            if (animated) {
                googleMap.animateCamera(cameraUpdate);
            } else {
                googleMap.moveCamera(cameraUpdate);
            }
        }
        // Set on every call, so the zoom of 16 is forced only once and later zoom changes by the
        // user are kept.
        hasSetInitialZoom = true;
        // complete
        if (completion != null) {
            completion.run();
        }
    }

    /**
     * Inflated once and reused. It is detached from any parent first because Android lets a view
     * have only one parent, so showing it twice would otherwise fail.
     */
    public final void showLoadingView(boolean shouldShow) {
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.map_loading_view, null, false);
        }
        UI.removeChildFromParent(loadingView);
        if (shouldShow) {
            UI.addChildViewMatchParent(loadingView, getView());
        }
    }

    public TextView interactionHintLabel;

    /**
     * Needs interactionHintLabel from showMapOverlay; auto mode shows the hint for moving the map,
     * and manual mode shows the hint for returning to the location.
     */
    public final void updateInteractionHint() {
        interactionHintLabel.setText(getString(mapMode == MAP_MODE_AUTO ? R.string.moveMapHint : R.string.returnMapHint));
    }

    /**
     * Inflates a new overlay on each call and stores its button and hint views for toggleMapMode.
     * The hint is hidden when interaction is always allowed, and the last two calls set each
     * button's visibility from its flag and attach its tap action.
     */
    public final void showMapOverlay() {
        overlayView = LayoutInflater.from(getContext()).inflate(R.layout.xert_map_overlay, null, false);
        fullScreenBtn = overlayView.findViewById(R.id.fullScreenButton);
        // interaction hint
        interactionHint = overlayView.findViewById(R.id.mapInteractionHint);
        interactionHintLabel = overlayView.findViewById(R.id.mapInteractionHintLabel);
        interactionHintLabel.setBackgroundColor(Util.resolveColor(getContext(), R.color.flatBlueHalf));
        interactionHintLabel.setTextColor(Util.resolveColor(getContext(), R.color.pure_white));
        updateInteractionHint();
        UI.setVisibility(interactionHint, !allowsInteraction);
        UI.addChildViewMatchParent(overlayView, getView());

        // route button
        UI.setVisibility(overlayView.findViewById(R.id.routeButton), showsRouteButton, new Runnable() {
            @Override
            public void run() {
                SetRouteActivity.show(getActivity());
            }
        });
        UI.setVisibility(overlayView.findViewById(R.id.fullScreenButton), showsFullScreenButton, new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                // The full-screen request is handled only when the host is a RecordingActivity;
                // other hosts ignore the tap.
                if (activity instanceof RecordingActivity) {
                    ((RecordingActivity) activity).showFullScreenMap();
                }
            }
        });

    }

    /**
     * Adds a layer over the map that is tagged with the location string and whose enabled state
     * follows mapMode. Swipes go to a RecordingActivity host with their coordinates, and taps
     * toggle the mode.
     */
    public final void addTouchHandlingView() {
        touchHandlingView = new LinearLayout(getContext());
        touchHandlingView.setTag(location);
        touchHandlingView.setEnabled(mapMode != MAP_MODE_MANUAL);
        UI.addChildViewMatchParent(touchHandlingView, getView(), 60);
        // event 2 is a swipe, event 1 a tap
        gestureDetector = new GestureDetector(touchHandlingView, (event, x, y) -> {
            if (event == 2) {
                FragmentActivity activity = getActivity();
                if (activity instanceof RecordingActivity) {
                    ((RecordingActivity) activity).didSwipe(x, y);
                }
            } else if (event == 1) {
                handleTapOnMap();
            }
        });
        // handle swipes
        gestureDetector.setHandlesSwipes(true);
    }

    public final void handleTapOnMap() {
        // toggle between auto and manual
        toggleMapMode();
    }

    public interface LoadRouteListener {
        void didLoadRoute(XertRoute route);
    }

    public GestureDetector gestureDetector;

    /**
     * Fits the camera to the route once it is drawn, while showRoute with two arguments draws it
     * without moving the camera.
     */
    public void loadRoute(XertRoute route, LoadRouteListener listener) {
        showRoute(route, true, listener);
    }
    public void showRoute(XertRoute route, LoadRouteListener listener) {
        showRoute(route, false, listener);
    }

    public void showRoute(XertRoute route, boolean isFullRouteShown, LoadRouteListener listener) {
        if (googleMap == null) {
            return;
        }
        if (route == null) {
            return;
        }
        // The listener is told the route loaded even when the path is empty and nothing is drawn.
        // The callback's gpsPoints are not passed on, so updateRoutePolyline decodes the path
        // string.
        route.getPolyline(new XertRoute.GetPolylineListener() {
            @Override
            public void didGetPolyline(String path, List<LatLng> gpsPoints, List<Double> altitudes) {
                if (listener != null) {
                    listener.didLoadRoute(route);
                }
                if (path == null || path.length() == 0) {
                    return;
                }
                updateRoutePolyline(path, isFullRouteShown, null);
            }
        });
    }

    /**
     * Returns early when the fragment has no view or context. The drawing runs on the main thread
     * because Google Maps objects must be used there, and googleMap is checked again inside
     * because onDestroy may clear it in between.
     */
    public void updateRoutePolyline(String polyline, boolean shouldMoveToRoute, List<LatLng> gpsPoints) {
        if (getView() == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                if (googleMap == null) {
                    return;
                }
                List<LatLng> gmpoints = gpsPoints;

                if (gmpoints == null || gmpoints.size() == 0) {
                    gmpoints = XertPolyline.decode(polyline);
                }
                PolylineOptions options = new PolylineOptions();
                options.addAll(gmpoints);
                options.color(Util.resolveColor(getContext(), R.color.brightRed));
                // Removing the previous line keeps at most one route polyline on the map.
                if (currentRoutePolyline != null) {
                    currentRoutePolyline.remove();
                }
                currentRoutePolyline = googleMap.addPolyline(options);

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng p: gmpoints) {
                    builder.include(p);
                }
                LatLngBounds bounds = builder.build();
                // move map if needed
                if (shouldMoveToRoute) {
                    // Fits every route point into view with 100 pixels of padding on each side.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                }
            }
        });
    }
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int defaultAnimation) {
        Animation animation = super.onCreateAnimation(transit, enter, defaultAnimation);
        if (animation == null) {
            if (defaultAnimation != 0) {
                animation = AnimationUtils.loadAnimation(getActivity(), defaultAnimation);
            }
        }
        if (animation == null) {
            return null;
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                // Requests the map after the transition, which starts a map load that
                // setDelaysLoadingMap postponed.
                loadMapIfNeeded();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    /**
     * With false, handleLocationUpdate ignores every update, so neither the camera nor the marker
     * moves.
     */
    public boolean movesToUserLocation = true;

    // LOCATION
    @Override
    public void didUpdateLocation(Location currentLocation, Location previousLocation, String currentActivity, int distanceInMeters) {
        handleLocationUpdate(currentLocation);
    }

    @Override
    public void didUpdateVirtualLocation(Location location) {
        this.handleLocationUpdate(location);
    }

    /**
     * In manual mode after the first zoom, only the marker moves. Otherwise the camera moves first
     * and the marker is placed in the completion. Example: the first update in manual mode still
     * centres the camera, because hasSetInitialZoom is false.
     */
    public final void handleLocationUpdate(Location location) {
        if (!movesToUserLocation) {
            return;
        }
        if (googleMap == null) {
            return;
        }
        if (location == null) {
            return;
        }
        if (mapMode == MAP_MODE_MANUAL && hasSetInitialZoom) {
            showAthleteAtLocation(location, "user");
            return;
        }

        moveToLocation(location, false, new Runnable() {
            @Override
            public void run() {
                showAthleteAtLocation(location, "user");
            }
        });
    }

    /**
     * One marker per athlete id, created on first sight and moved afterwards; this class uses only
     * the id "user".
     */
    public HashMap<String, Marker> markerCache = new HashMap<>();

    public final void showAthleteAtLocation(Location location, String athleteId) {
        Marker marker = markerCache.get(athleteId);
        if (marker == null) {
            new AthleteMapMarker(getContext());
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_cycling));
            marker = googleMap.addMarker(markerOptions);
            markerCache.put(athleteId, marker);
        } else {
            marker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

}
