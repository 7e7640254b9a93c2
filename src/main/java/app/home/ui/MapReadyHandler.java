/*
 * Finishes setting up a Google map once it is ready, for one of two fragment kinds chosen by the
 * type code. For a route map fragment it registers listeners and the fragment itself on the map's
 * delegate, stores the map and moves to the last fix. It then builds an overlay of status text and
 * buttons wired to RouteMapAction codes and draws any route there is to show. For a location map
 * fragment it stores the map, fetches and caches the UI settings delegate, sends one value through
 * it and moves the camera to the best known location. A RemoteException from any delegate call is
 * thrown on, so none of the steps after it run.
 */
package app.home.ui;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.features.Features;
import app.holder.ActivityHolder;
import app.location.LocationTracker;
import app.map.LocationMapFragment;
import app.route.Route;
import app.route.manager.RouteManager;
import app.tasks.TaskCallback;
import app.ui2.Utils;
import app.weather.WeatherManager;
import app.weather.data.WeatherData;

import com.velvono.xertebc.home.SetRouteActivity;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MapStyleOptions;

public final class MapReadyHandler {
    public final int type;
    public final SupportMapFragment fragment;

    public MapReadyHandler(SupportMapFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    public final void onMapReady(i2.q map) {
        // Stays true unless the radar branch finds no weather data, or data without radar.
        boolean radarAvailable = true;
        // Stays null in the location branch when the map returns no binder, and that null is still
        // cached.
        r3.d_2 uiSettings = null;
        SupportMapFragment fragment = this.fragment;
        switch (this.type) {
            case 0:
                {
                    RouteMapFragment mapFragment = (RouteMapFragment) fragment;
                    FragmentActivity activity = mapFragment.getActivity();
                    // Each time the map becomes ready, a new location client replaces any earlier
                    // one.
                    mapFragment.locationClient = new a5.e_2(activity);
                    q3.b_2.i(mapFragment.requireContext(), 1, new TaskCallback(3));
                    RouteMapListener listener = new RouteMapListener(mapFragment);
                    // One delegate serves all the registration calls below. Each call gets a
                    // parcel from z(), writes its argument into it and passes it to C with a
                    // distinct code.
                    com.google.android.gms.internal.measurement.F_2 delegate = (r3.g_2) map.p;
                    try {
                        q3.d_2 wrapper = new q3.d_2(listener);
                        Parcel parcel = delegate.z();
                        o3.l_2.c(parcel, wrapper);
                        delegate.C(parcel, 28);
                    } catch (RemoteException ex) {
                        throw new A5.a_2(ex, 14);
                    }
                    map.G();
                    try {
                        Parcel parcel = delegate.z();
                        parcel.writeInt(1);
                        delegate.C(parcel, 22);
                    } catch (RemoteException ex) {
                        throw new A5.a_2(ex, 14);
                    }
                    try {
                        // Here the fragment itself, not a listener, is wrapped and registered.
                        q3.d_2 wrapper = new q3.d_2(mapFragment);
                        Parcel parcel = delegate.z();
                        o3.l_2.c(parcel, wrapper);
                        delegate.C(parcel, 24);
                    } catch (RemoteException ex) {
                        throw new A5.a_2(ex, 14);
                    }
                    map.F(MapStyleOptions.c(mapFragment.requireContext()));
                    RouteMapListener secondListener = new RouteMapListener(mapFragment);
                    try {
                        // The argument's type, byte here and char below, picks which q3.d_2
                        // constructor overload runs.
                        q3.d_2 wrapper = new q3.d_2(secondListener, (byte) 0);
                        Parcel parcel = delegate.z();
                        o3.l_2.c(parcel, wrapper);
                        delegate.C(parcel, 30);
                    } catch (RemoteException ex) {
                        throw new A5.a_2(ex, 14);
                    }
                    RouteMapListener thirdListener = new RouteMapListener(mapFragment);
                    try {
                        q3.d_2 wrapper = new q3.d_2(thirdListener, '\0');
                        Parcel parcel = delegate.z();
                        o3.l_2.c(parcel, wrapper);
                        delegate.C(parcel, 96);
                    } catch (RemoteException ex) {
                        throw new A5.a_2(ex, 14);
                    }
                    // Set after all the registrations. Because it now holds the ready map, the map
                    // check further down passes whenever map is not null.
                    mapFragment.map = map;
                    mapFragment.moveTo(LocationTracker.getInstance().getLastLocation());
                    mapFragment.updateCamera(false);
                    // Inflated with a null root, so the overlay view has no parent when it is
                    // created.
                    View view = LayoutInflater.from(mapFragment.getContext()).inflate(2131558686, null, false);
                    mapFragment.fullMapButton = view.findViewById(2131362188);
                    mapFragment.loadingView = view.findViewById(2131362354);
                    TextView statusView = (TextView) view.findViewById(2131362355);
                    mapFragment.statusText = statusView;
                    // The status text may be absent from the layout, so its colours are set only
                    // when it was found.
                    if (statusView != null) {
                        statusView.setBackgroundColor(q1.c0_2.k(mapFragment.getContext(), 2131099793));
                    }
                    TextView statusText = mapFragment.statusText;
                    if (statusText != null) {
                        statusText.setTextColor(q1.c0_2.k(mapFragment.getContext(), 2131100500));
                    }
                    TextView label = mapFragment.statusText;
                    // Mode 0 picks the first string; any other mode picks the second.
                    label.setText(mapFragment.getString(mapFragment.mode == 0 ? 2131952028 : 2131952223));
                    // The flag is the negation of routeLoaded, so it is true until a route has
                    // loaded.
                    Utils.bind(mapFragment.loadingView, null, !mapFragment.routeLoaded);
                    Utils.attach(view, mapFragment.V);
                    // Code 3 reaches RouteMapAction's default branch, which opens the
                    // route-setting screen.
                    Utils.bind(view.findViewById(2131362664), new RouteMapAction(mapFragment, 3), false);
                    View fullMapView = view.findViewById(2131362188);
                    boolean fullMapEnabled = mapFragment.fullMapEnabled;
                    // Code 0 opens the full map only when the host is a recording activity.
                    // fullMapEnabled is passed as the flag.
                    Utils.bind(fullMapView, new RouteMapAction(mapFragment, 0), fullMapEnabled);
                    Button button = (Button) view.findViewById(2131363095);
                    // The radar button gets an action only when this fragment allows weather and
                    // the radar feature is on. Otherwise it is bound with no action and a false
                    // flag.
                    if (mapFragment.weatherEnabled && Features.isWeatherRadarEnabled()) {
                        Utils.bind(button, new RouteMapAction(mapFragment, 1), true);
                        WeatherData data = WeatherManager.getInstance().getWeatherData();
                        // Example: data that is present but has no radar gives false, so the
                        // button is disabled and takes the second colour.
                        if (data == null || !data.hasRadar()) {
                            radarAvailable = false;
                        }
                        button.setEnabled(radarAvailable);
                        button.setTextColor(q1.c0_2.k(mapFragment.getContext(), radarAvailable ? 2131099714 : 2131099810));
                    } else {
                        Utils.bind(button, null, false);
                    }
                    // When a route-setting host exists, its route is drawn through the host's own
                    // map fragment, which need not be this one.
                    ActivityHolder routeHost = mapFragment.routeHost;
                    if (routeHost != null) {
                        SetRouteActivity routeActivity = (SetRouteActivity) routeHost.activity;
                        Route route = routeActivity.route;
                        if (route != null) {
                            routeActivity.mapFragment.showRoute(route, false, null);
                        }
                    }
                    // The store's active route is also drawn here, so with a host both routes may
                    // be drawn.
                    if (mapFragment.map != null) {
                        Route route = RouteManager.getInstance().getStore().getActiveRoute();
                        if (route != null) {
                            mapFragment.showRoute(route, false, null);
                        }
                    }
                    return;
                }
            default:
                {
                    LocationMapFragment mapFragment = (LocationMapFragment) fragment;
                    mapFragment.map = map;
                    map.G();
                    mapFragment.map.F(MapStyleOptions.c(mapFragment.getContext()));
                    i2.q currentMap = mapFragment.map;
                    q1.q0_2 settings;
                    try {
                        // fetch the UI settings delegate once and cache it on the map
                        if ((q1.q0_2) currentMap.q_2 == null) {
                            com.google.android.gms.internal.measurement.F_2 delegate = (r3.g_2) currentMap.p;
                            Parcel parcel = delegate.g(delegate.z(), 25);
                            // A null binder leaves uiSettings null.
                            IBinder binder = parcel.readStrongBinder();
                            if (binder != null) {
                                // queryLocalInterface returns the in-process object when there is
                                // one; otherwise a proxy is built around the binder.
                                IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
                                uiSettings = local instanceof r3.d_2 ? (r3.d_2) local
                                        : new r3.d_2(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate",
                                        2);
                            }
                            // The reply parcel is recycled once the binder has been read from it.
                            parcel.recycle();
                            currentMap.q_2 = new q1.q0_2(2, uiSettings);
                        }
                        settings = (q1.q0_2) currentMap.q_2;
                    } catch (RemoteException ex) {
                        throw new A5.a_2(ex, 14);
                    }
                    try {
                        // A single 0 is written into a parcel and passed to the cached settings
                        // delegate with its own code.
                        com.google.android.gms.internal.measurement.F_2 delegate = (r3.d_2) settings.p;
                        Parcel parcel = delegate.z();
                        parcel.writeInt(0);
                        delegate.C(parcel, 8);
                    } catch (RemoteException ex) {
                        throw new A5.a_2(ex, 14);
                    }
                    // The tracker's last fix is preferred, then the fragment's own last location.
                    // With neither, the camera is not moved.
                    Location location = LocationTracker.getInstance().getLastLocation();
                    if (location != null) {
                        mapFragment.moveTo(location);
                    } else {
                        Location lastLocation = mapFragment.lastLocation;
                        if (lastLocation != null) {
                            mapFragment.moveTo(lastLocation);
                        }
                    }
                    return;
                }
        }
    }
}
