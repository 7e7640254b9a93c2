package app.route;

import route.tracking.RouteCallback;

/** Told when a route finished loading: its name, track points and elevations. */
public interface RouteLoadListener extends RouteCallback {
}
