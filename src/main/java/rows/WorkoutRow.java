package rows;

import app.session.Session;

/**
 * The session row showing the session's workout state.
 */
public class WorkoutRow extends SessionRow {

    public WorkoutRow(Session session) {
        super(session);
    }
}
