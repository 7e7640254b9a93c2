package app.cards;

import app.session.Session;

/** A feed entry for a session that is live now; opening it joins the session. */
public class LiveCard extends Card {
    public final Session session;

    public LiveCard(Session session) {
        this.session = session;
    }
}
