package app.prefs;

import route.tracking.AppSettings;
import user.UserSession;

/** Reads the app's stored settings: developer switches and the display units. */
public final class PreferenceStore {
    /** A switch from the settings; false when it was never set. */
    public static boolean getBoolean(String key) {
        return AppSettings.getInstance().getSettings().getBoolean2(key);
    }

    public static boolean isImperial() {
        return UserSession.isImperialUnits();
    }

    /** The error for a value of a kind that cannot be compared. */
    public static IllegalArgumentException errorFor(Object value) {
        return new IllegalArgumentException("Cannot order " + (value == null ? "null" : value.getClass().getName()));
    }
}
