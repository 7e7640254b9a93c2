package rows;

import app.session.Session;

/**
 * The session row showing the session's gps state.
 */
public class GpsRow extends SessionRow {

    public GpsRow(Session session) {
        super(session);
    }
}
