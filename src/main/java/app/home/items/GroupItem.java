package app.home.items;

import app.cards.SessionCard;
import app.session.Session;

/** Home list row: the session group header with its elapsed time. */
public final class GroupItem extends SessionCard {
    public GroupItem(Session session, int viewType) {
        super(session, viewType);
    }
}
