package app.home.items;

import java.util.List;

import app.session.Session;

/** Home list row: who takes part in the session. */
public final class ParticipantsItem extends HomeItem {
    public final List participants;

    public ParticipantsItem(Session session, List participants) {
        super(session, 10);
        this.participants = participants;
    }
}
