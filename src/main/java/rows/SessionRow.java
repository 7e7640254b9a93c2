package rows;

import app.session.Session;

/**
 * A row of the session screen, showing one aspect of a session.
 */
public abstract class SessionRow {

    public final Session session;

    protected SessionRow(Session session) {
        this.session = session;
    }
}
