package prefs;

import app.fragment.callbacks.ResponseHandler;
import route.tracking.AppSettings;
import user.UserSession;

/**
 * Reads the app's stored settings: developer flags by key and the unit system.
 */
public class PreferenceStore {

    protected PreferenceStore() {
    }

    /** Whether distances and heights are shown in imperial units. */
    public static boolean isImperial() {
        return UserSession.isImperialUnits();
    }

    public static boolean useImperial() {
        return isImperial();
    }

    /** A stored on/off setting; false when it was never set. */
    public static boolean getBoolean(String key) {
        ResponseHandler settings = AppSettings.getInstance().getSettings();
        return settings != null && settings.getBoolean2(key);
    }

    public static boolean isEnabled(String key) {
        return getBoolean(key);
    }

    public static boolean getFlag(String key) {
        return getBoolean(key);
    }

    /** prefix, the number, suffix: e.g. "UNKNOWN (" 7 ")" gives "UNKNOWN (7)". */
    public static String concat(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
