package app.ride;

import app.trainer.Activity2;

/**
 * Notified with the workout whenever the session changes.
 */
public interface SessionListener {
    void onSessionChanged(Activity2 activity2);
}
