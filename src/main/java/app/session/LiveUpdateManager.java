package app.session;

import app.util2.ScheduledTimer;

/** The repeating upload of the ride's live data to the group session; cancelled when a ride ends. */
public final class LiveUpdateManager {
    private static LiveUpdateManager instance;
    public ScheduledTimer liveUpdate;

    public static synchronized LiveUpdateManager getInstance() {
        if (instance == null) {
            instance = new LiveUpdateManager();
        }
        return instance;
    }

    public final synchronized void cancelLiveUpdate() {
        if (this.liveUpdate != null) {
            this.liveUpdate.cancel();
            this.liveUpdate = null;
        }
    }
}
