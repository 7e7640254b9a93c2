package rows;

import app.session.Session;

/**
 * The session row showing the session's route state.
 */
public class RouteRow extends SessionRow {

    public RouteRow(Session session) {
        super(session);
    }
}
