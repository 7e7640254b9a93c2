package app.cards;

import app.session.Session;

/** A feed entry for a session that is live now; opening it joins the session. */
public class LiveCard extends Card {
    public LiveCard(Session session, int viewType) {
        super(session, viewType);
    }
}
