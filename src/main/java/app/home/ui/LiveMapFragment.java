/*
 * A map that follows the rider's location, draws a route and shows markers for other athletes.
 * onViewCreated attaches an overlay, then either requests the map through a MapSetupCallback or,
 * if the map is already held, only reinflates the overlay. Location pairs reach pushLocation,
 * which moves the camera while centerOnLocation is set and forwards the location to mapDelegate.
 * Location sharing follows the shareLocation setting: only Local mode with sharing requested
 * starts the session's AthleteSource and registers this fragment as a holder. onAttach,
 * onSessionChanged and onTargetsChanged turn sharing on, while onDetach and onWorkoutReset turn it
 * off. map is cleared on destroy, and several methods return early while it is null.
 */
package app.home.ui;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.velvono.xertebc.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dispatch.LocationPairListener;
import app.errors.WrappedException;
import app.session.Session;
import app.session.SessionChangeListener;
import app.session.SessionManager;
import app.head2head.AthleteSource;
import app.head2head.ItemHolder;
import app.fitness.ui.WorkoutListener;
import app.util.MarkerImages;
import app.util2.PermissionHelper;
import kotlin.jvm.internal.Intrinsics;
import tasks.ActionRunnable;
import app.ui2.LocationSourceListener;
import app.ui2.RecordingState;
import route.tracking.AppSettings;
import sharing.ShareMode;
import state.AppStateHolder;
import app.navigation.NavigationTarget;
import singleton.StringResources;
import user.User;

public class LiveMapFragment extends SupportMapFragment implements LocationPairListener, SessionChangeListener, ItemHolder, WorkoutListener {
    public int pendingRequests;
    /**
     * True from construction, so each pushed location recentres the camera.
     */
    public boolean centerOnLocation;
    public boolean athletesLoaded;
    public boolean followMe;
    /**
     * Markers keyed by string; the "user" key is the rider's own marker, which updateMarkers
     * leaves alone.
     */
    public final HashMap markers;
    public a5.e_2 iconGenerator;
    public s3.c_2 markerManager;
    public boolean cameraAnimating;
    public NavigationTarget locationListener;
    public TextView statusText;
    /**
     * False until the first moveCamera; while it is false, the camera jumps to zoom 15 and
     * drawRoute shows the route's start.
     */
    public boolean hasCentered;
    public View tipView;
    public View overlayView;
    public View bannerView;

    public boolean forceRefresh;
    /** Where the map shows: 0 inside a screen, 1 on its own full screen. */
    public int mapMode;
    public Session session;
    public i2.q map;
    public LocationSourceListener mapDelegate;
    /** The route drawn on the map, or null. */
    public com.google.android.gms.maps.model.Polyline routeLine;

    /**
     * Takes the current session at construction; a null session throws there. The string argument
     * is not read.
     */
    public LiveMapFragment(final String s) {
        super();
        this.centerOnLocation = true;
        this.markers = new HashMap();
        final Session currentSession = SessionManager.getInstance().getCurrentSession();
        Intrinsics.checkNotNullExpressionValue(currentSession, "currentSession(...)");
        this.session = currentSession;
    }

    /**
     * Quietly ignores a location when the map is not ready or the location is null. Otherwise it
     * hands the location to mapDelegate's delegate as a parcel, and a RemoteException becomes a
     * WrappedException with code 14.
     */
    public final void pushLocation(final Location location) {
        if (this.map == null) {
            return;
        }
        if (location == null) {
            return;
        }
        if (this.centerOnLocation) {
            this.moveCamera(location, false, new ActionTask(4));
        }
        final LocationSourceListener mapDelegate = this.mapDelegate;
        if (mapDelegate != null) {
            try {
                final com.google.android.gms.internal.measurement.F_2 delegate = (r3.a_2) mapDelegate.delegate;
                final Parcel parcel = delegate.z();
                o3.l_2.b(parcel, location);
                delegate.C(parcel, 2);
            }
            catch (RemoteException ex) {
                throw new WrappedException(ex, 14);
            }
        }
    }

    /**
     * With no map held, one is requested with a MapSetupCallback; otherwise the overlay is only
     * reinflated and detached, since false skips reattaching.
     */
    public final void ensureMapView() {
        if (this.map == null) {
            C(new MapSetupCallback(this, 0));
        }
        else {
            this.inflateOverlay(false);
        }
    }

    /**
     * Keeps the map's current zoom after the first centring; the first call uses 15, so a map at
     * zoom 8 jumps to 15. While recording is active but not running, a bearing other than 360
     * builds a rotated CameraPosition that keeps the current tilt, and once centred the flag b is
     * forced true. Every other case uses a plain position and zoom update.
     */
    public final void moveCamera(final Location location, boolean b, final ActionTask actionTask) {
        if (location == null) {
            return;
        }
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        final LatLng latLng = new LatLng(latitude, longitude);
        final RecordingState instance = RecordingState.getInstance();
        final i2.q currentMap = this.map;
        Intrinsics.checkNotNull(currentMap);
        float p = currentMap.l().zoom;
        final boolean hasCentered = this.hasCentered;
        if (!hasCentered) {
            p = 15.0f;
        }
        q3.a_2 a;
        if (instance.isActive() && !instance.isRunning()) {
            final int e = AppStateHolder.getInstance().getBearing();
            if (e != 360) {
                final i2.q map = this.map;
                Intrinsics.checkNotNull(map);
                final CameraPosition previous = map.l();
                d3.q.j(previous, "previous must not be null.");
                final float tilt = previous.tilt;
                final CameraPosition position = new CameraPosition(latLng, p, tilt, e);
                if (hasCentered) {
                    b = true;
                }
                try {
                    final com.google.android.gms.internal.measurement.F_2 factory = v4.l0_2.a;
                    d3.q.j(factory, "CameraUpdateFactory is not initialized");
                    final Parcel z = factory.z();
                    o3.l_2.b(z, position);
                    final Parcel reply = factory.g(z, 7);
                    final j3.a_2 wrapper = j3.c_2.A(reply.readStrongBinder());
                    reply.recycle();
                    a = new q3.a_2(wrapper, 0);
                }
                catch (RemoteException ex) {
                    throw new WrappedException(ex, 14);
                }
            }
            else {
                a = null;
            }
        }
        else {
            a = null;
        }
        if (a == null) {
            a = v4.l0_2.d0(latLng, p);
        }
        if (b) {
            final i2.q map = this.map;
            Intrinsics.checkNotNull(map);
            try {
                final com.google.android.gms.internal.measurement.F_2 delegate = (r3.g_2) map.p;
                final j3.a_2 wrapper = a.a;
                final Parcel parcel = delegate.z();
                o3.l_2.c(parcel, wrapper);
                delegate.C(parcel, 5);
            }
            catch (RemoteException ex2) {
                throw new WrappedException(ex2, 14);
            }
        }
        else {
            final i2.q map = this.map;
            Intrinsics.checkNotNull(map);
            map.v(a);
        }
        // Set after any move, so later calls keep the zoom the user has chosen.
        this.hasCentered = true;
    }

    /**
     * Inflates the overlay once and reuses it; it is first removed from any parent, because a View
     * that already has a parent cannot be added again.
     */
    public final void inflateOverlay(final boolean b) {
        if (this.overlayView == null) {
            this.overlayView = LayoutInflater.from(this.getContext()).inflate(R.layout.map_overlay, (ViewGroup)null, false);
        }
        final View overlayView = this.overlayView;
        final ViewParent parent = overlayView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(overlayView);
        }
        if (b) {
            StringResources.attach(this.overlayView, this.V);
        }
    }

    /**
     * Does nothing without a map or a route; otherwise downloadRoute reports to an
     * AsyncResultHandler that carries the callback, the route, this fragment and the flag.
     */
    public final void loadRoute(final AppSettings appSettings, final boolean b, final MultiCallback multiCallback) {
        if (this.map == null) {
            return;
        }
        if (appSettings == null) {
            return;
        }
        appSettings.downloadRoute(new AsyncResultHandler(multiCallback, appSettings, this, b));
    }

    /** Draws the route's points as the map's one route line. */
    public final void drawRoute(final ArrayList points) {
        if (this.map == null) {
            return;
        }
        // Removing the old line keeps a single route line on the map.
        if (this.routeLine != null) {
            this.routeLine.remove();
        }
        this.routeLine = this.map.map.addPolyline(new PolylineOptions().addAll((ArrayList<LatLng>) points)
                .color(app.ui2.Utils.getCachedColor(this.requireContext(), R.color.brightRed)));
        // Until the rider's position centres the map, it shows where the route starts.
        if (!this.hasCentered) {
            // points must hold at least one point while the map is not yet centred, since get(0)
            // reads the route's start; zoom 14 is one step wider than moveCamera's first zoom of
            // 15.
            this.map.map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom((LatLng) points.get(0), 14.0f));
        }
    }

    /**
     * An empty setting is read as "None". Only "Local" with b true starts sharing, so "Squad" with
     * b true still stops the source and removes this holder. getString must not return null, since
     * its length is read.
     */
    public final void setLocationSharing(final boolean b) {
        final AppSettings instance = AppSettings.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "instance(...)");
        String v = instance.getSettings().getString("shareLocation");
        if (v.length() == 0) {
            v = "None";
        }
        ShareMode.Companion.getClass();
        final boolean isLocal = v.equals("Local");
        final ShareMode local = ShareMode.Local;
        final ShareMode mode = isLocal ? local : v.equals("Squad") ? ShareMode.Squad : ShareMode.None;
        boolean localSharing = mode == local && b;
        final AthleteSource athleteSource = this.session.getAthleteSource();
        if (localSharing) {
            athleteSource.start();
            athleteSource.addHolder(this);
        }
        else {
            athleteSource.stop();
            athleteSource.removeHolder(this);
        }
    }

    /**
     * When athletesLoaded is set, each marker other than the user's gets an icon drawn from the
     * first name in its TimestampedAthlete, or "" when the marker carries none. Otherwise every
     * marker gets the default icon. iconGenerator must be set first, or the loaded case throws.
     */
    public final void updateMarkers() {
        for (final Map.Entry entry : (Set<Map.Entry>) this.markers.entrySet()) {
            final String s = (String) entry.getKey();
            final s3.b_2 value = (s3.b_2) entry.getValue();
            if (Intrinsics.areEqual(s, "user")) {
                continue;
            }
            if (this.athletesLoaded) {
                final Object a = value.a();
                TimestampedAthlete timestampedAthlete;
                if (a instanceof TimestampedAthlete) {
                    timestampedAthlete = (TimestampedAthlete)a;
                }
                else {
                    timestampedAthlete = null;
                }
                String label;
                if (timestampedAthlete != null) {
                    label = timestampedAthlete.athlete.getFirstName();
                }
                else {
                    label = null;
                }
                String s2 = label;
                if (label == null) {
                    s2 = "";
                }
                final a5.e_2 iconGenerator = this.iconGenerator;
                if (iconGenerator == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("iconGenerator");
                    throw null;
                }
                value.b(MarkerImages.markerIcon(iconGenerator.A(s2)));
            }
            else {
                value.b(MarkerImages.defaultMarkerIcon());
            }
        }
    }

    /**
     * Runs the message on the main thread, and only while the fragment still has a context, so a
     * detached fragment drops it.
     */
    public void postMessage(final String s, final boolean b) {
        if (this.V != null && this.getContext() != null) {
            PermissionHelper.runOnMainThread(new MessageRunnable(0, this, s, b));
        }
    }

    /**
     * Always a new empty list, so this holder exposes no athletes of its own.
     */
    @Override
    public final List getItems() {
        return new ArrayList();
    }

    @Override
    public final void onWorkoutReset() {
        this.setLocationSharing(false);
    }

    /**
     * Sharing is stopped on the old session's source before switching, so that source does not
     * keep this holder, and is then restarted on the new session.
     */
    @Override
    public final void onSessionChanged(final Session session) {
        this.setLocationSharing(false);
        this.session = session;
        this.setLocationSharing(true);
    }

    /**
     * A joinable session listens to app state; otherwise a session with a route adds this fragment
     * once to historySessions and to the session listeners. Sharing then starts in either case.
     */
    @Override
    public void onAttach(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        if (SessionManager.isJoinable()) {
            AppStateHolder.getInstance().addListener(this);
        }
        else if (SessionManager.getInstance().getCurrentSession().hasRoute()) {
            final ArrayList historySessions = SessionManager.getInstance().historySessions;
            if (!historySessions.contains(this)) {
                historySessions.add(this);
            }
            SessionManager.getInstance().addListener(this);
        }
        this.setLocationSharing(true);
    }

    /**
     * n2 is the animation resource; 0, or a resource that loads to null, means no animation.
     */
    @Override
    public final Animation onCreateAnimation(final int n, final boolean b, final int n2) {
        Animation loadAnimation;
        if (n2 != 0) {
            loadAnimation = AnimationUtils.loadAnimation(this.getActivity(), n2);
        }
        else {
            loadAnimation = null;
        }
        if (loadAnimation == null) {
            return null;
        }
        loadAnimation.setAnimationListener(new AnimationCallback(1, this));
        return loadAnimation;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing map makes later map calls return early instead of using a destroyed map.
        this.map = null;
    }

    /**
     * Stops app-state and session updates and location sharing.
     */
    @Override
    public void onDetach() {
        this.T = true;
        AppStateHolder.getInstance().removeListener(this);
        SessionManager.getInstance().historySessions.remove(this);
        SessionManager.getInstance().listeners.remove(this);
        this.setLocationSharing(false);
    }

    @Override
    public final void onLocationPair(final Location location, final Location location2, final String s, final int n) {
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(s, "locationString");
        this.pushLocation(location);
    }

    /**
     * Reloads the current session's route, with no flag and no callback, whenever the map exists.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.map == null) {
            return;
        }
        final AppSettings route = SessionManager.getInstance().getCurrentSession().getRoute();
        if (route == null) {
            return;
        }
        this.loadRoute(route, false, null);
    }

    /**
     * Posts a MapRunnable with code 2 after 100 ms, then turns sharing on.
     */
    @Override
    public final void onTargetsChanged() {
        PermissionHelper.runDelayed(new MapRunnable(this, 2), 100L);
        this.setLocationSharing(true);
    }

    /**
     * The overlay is attached before the map is ensured, so ensureMapView's own reinflate detaches
     * it only when a map already exists.
     */
    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.inflateOverlay(true);
        this.ensureMapView();
    }

    /**
     * Each athlete other than the current user is posted to the main thread as an ActionRunnable
     * with code 9; a null list throws.
     */
    @Override
    public final void setItems(final List list) {
        Intrinsics.checkNotNullParameter(list, "athletes");
        for (final User user : (List<User>) list) {
            if (!user.isCurrentUser()) {
                PermissionHelper.runOnMainThread(new ActionRunnable(this, 9, user));
            }
        }
    }
}
