package app.home.items;

import app.session.Session;

/** Home list row: the app info and news row. */
public final class InfoItem extends HomeItem {
    public InfoItem(Session session) {
        super(session, 12);
    }
}
