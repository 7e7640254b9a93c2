package app.home.items;

import app.session.Session;

/** Home list row: the trip (virtual ride) of the session. */
public final class TripItem extends HomeItem {
    public TripItem(Session session) {
        super(session, 3);
    }
}
