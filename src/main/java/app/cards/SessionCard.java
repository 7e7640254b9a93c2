package app.cards;

import app.session.Session;

/** A feed entry for a scheduled or running session. */
public class SessionCard extends Card {
    public SessionCard(Session session, int viewType) {
        super(session, viewType);
    }
}
