package app.home.items;

import app.session.Session;

/** Home list row: the ride row with the connected sensors. */
public final class RideItem extends HomeItem {
    public RideItem(Session session) {
        super(session, 5);
    }
}
