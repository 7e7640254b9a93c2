package app.common;

import user.UserSession;

/**
 * Base of the window insets controllers (light status and navigation bar state). Also gives the
 * secondary time-to-exhaustion target, which is the user's FTP.
 */
public abstract class JsonNumberParser {
    /** Before API 26 there is no light navigation bar, so the base leaves the bar as it is. */
    public void setLightNavigationBars(boolean light) {
    }

    public abstract void setLightStatusBars(boolean light);

    public abstract boolean isLightStatusBars();

    /** The FTP in whole watts. */
    public static int getSecondaryTargetPower() {
        return (int) Math.round(UserSession.getInstance().ftp);
    }
}
