package app.cards;

import app.session.Session;

/** A feed entry for a scheduled or running session. */
public class SessionCard extends Card {
    public final Session session;

    public SessionCard(Session session) {
        this.session = session;
    }
}
