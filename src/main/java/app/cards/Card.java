package app.cards;

import app.home.items.HomeItem;
import app.session.Session;

/** An entry of the home feed. */
public abstract class Card extends HomeItem {
    public Card(Session session, int viewType) {
        super(session, viewType);
    }
}
