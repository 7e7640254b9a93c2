package app.home.items;

import app.session.Session;

/** Home list row: the route of the session. */
public final class RouteItem extends HomeItem {
    public RouteItem(Session session) {
        super(session, 6);
    }
}
