package app.home.items;

import app.session.Session;

/**
 * A row of the home list: the session it belongs to and its view type (1 session group, 3 trip,
 * 5 ride, 6 route, 8 weather, 10 participants, 12 info). Rows the list keeps without drawing use
 * the no-argument form.
 */
public class HomeItem {
    public final Session session;
    public final int viewType;

    public HomeItem() {
        this(null, 0);
    }

    public HomeItem(Session session, int viewType) {
        this.session = session;
        this.viewType = viewType;
    }
}
