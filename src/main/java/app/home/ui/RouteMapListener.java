/*
 * Only keeps the route map fragment it was built with.
 */
package app.home.ui;

public final class RouteMapListener {
    public final RouteMapFragment fragment;

    public RouteMapListener(RouteMapFragment fragment) {
        this.fragment = fragment;
    }
}
