package app.home.ui;

import android.view.View;

import java.util.ArrayList;

import route.tracking.AppSettings;
import route.tracking.RouteCallback;

/**
 * Gets a route downloaded for a live map: the route's name is shown on the map (as a message,
 * visible when show is set) and the callback is told whether points came.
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
    public void onRouteLoaded(String routeName, ArrayList trackPoints, ArrayList elevationData) {
        boolean loaded = trackPoints != null && !trackPoints.isEmpty();
        if (routeName != null && !routeName.isEmpty()) {
            this.fragment.postMessage(routeName, this.show);
        }
        if (this.callback != null) {
            View view = this.fragment.getView();
            if (view != null) {
                view.post(() -> this.callback.onResult(loaded));
            } else {
                this.callback.onResult(loaded);
            }
        }
    }
}
