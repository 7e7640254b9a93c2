package ride;

import app.ui2.SessionManager;

/**
 * Questions about the ride in progress that settings screens ask.
 */
public final class RideHelper {

    private RideHelper() {
    }

    /** True while a ride session exists, running or paused (session state other than 0). */
    public static boolean isRideActive() {
        SessionManager manager = SessionManager.getInstance();
        return manager != null && manager.isActive();
    }
}
