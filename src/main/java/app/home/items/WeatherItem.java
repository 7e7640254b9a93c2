package app.home.items;

import app.session.Session;

/** Home list row: the weather row. */
public final class WeatherItem extends HomeItem {
    public WeatherItem(Session session) {
        super(session, 8);
    }
}
