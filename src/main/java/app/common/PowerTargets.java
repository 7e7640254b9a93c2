package app.common;

import user.UserSession;

/** Primary time-to-exhaustion target: the user's threshold power, in whole watts. */
public final class PowerTargets {
    public static int getTargetPower() {
        return (int) Math.round(UserSession.getInstance().powerThreshold);
    }
}
