package app.home.ui;

import android.view.View;

import java.util.ArrayList;

import app.session.SessionManager;
import route.tracking.AppSettings;
import route.tracking.RouteCallback;

/**
 * Gets a route downloaded for a live map: a route with points becomes the session's route and is
 * drawn on the map, its title is shown (as a message, visible when show is set) and the callback
 * is told whether points came.
 */
public final class AsyncResultHandler implements RouteCallback {
    public final MultiCallback callback;
    public final AppSettings route;
    public final LiveMapFragment fragment;
    public final boolean show;

    public AsyncResultHandler(MultiCallback callback, AppSettings route, LiveMapFragment fragment, boolean show) {
        this.callback = callback;
        this.route = route;
        this.fragment = fragment;
        this.show = show;
    }

    @Override
    public void onRouteLoaded(String encodedLine, ArrayList trackPoints, ArrayList elevationData) {
        boolean loaded = trackPoints != null && !trackPoints.isEmpty();
        // A route that gave points becomes the session's route.
        if (loaded) {
            SessionManager.getInstance().getCurrentSession().setRoute(this.route);
        }
        String routeName = this.route.getString("title");
        if (routeName != null && !routeName.isEmpty()) {
            this.fragment.postMessage(routeName, this.show);
        }
        Runnable done = () -> {
            if (loaded) {
                this.fragment.drawRoute(trackPoints);
            }
            if (this.callback != null) {
                this.callback.onResult((Object) loaded);
            }
        };
        View view = this.fragment.getView();
        if (view != null) {
            view.post(done);
        } else {
            done.run();
        }
    }
}
