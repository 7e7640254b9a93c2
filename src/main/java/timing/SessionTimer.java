package timing;

import app.session.SessionManager;
import app.util2.ScheduledTimer;

/** The group-session timers (start, warning, end and reminder) as one set. */
public final class SessionTimer {
    private static final SessionTimer instance = new SessionTimer();

    public static SessionTimer getInstance() {
        return instance;
    }

    /** How many of the timers are pending. */
    public int getActiveCount() {
        SessionManager sessions = SessionManager.getInstance();
        int count = 0;
        if (sessions.startTimer != null) count++;
        if (sessions.warningTimer != null) count++;
        if (sessions.endTimer != null) count++;
        if (sessions.reminderTimer != null) count++;
        return count;
    }

    /**
     * Moves each pending timer later: it is cancelled and scheduled again, from now, with its own
     * delay plus delayMillis.
     */
    public void postpone(long delayMillis) {
        SessionManager sessions = SessionManager.getInstance();
        sessions.startTimer = later(sessions.startTimer, delayMillis);
        sessions.warningTimer = later(sessions.warningTimer, delayMillis);
        sessions.endTimer = later(sessions.endTimer, delayMillis);
        sessions.reminderTimer = later(sessions.reminderTimer, delayMillis);
    }

    private static ScheduledTimer later(ScheduledTimer timer, long delayMillis) {
        if (timer == null) {
            return null;
        }
        timer.cancel();
        return ScheduledTimer.startOnce(timer.task, timer.delay + delayMillis);
    }
}
