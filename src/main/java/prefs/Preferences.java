package prefs;

import route.tracking.AppSettings;

/**
 * The app's settings store, under the name the theme code uses.
 */
public final class Preferences {

    private Preferences() {
    }

    public static AppSettings getInstance() {
        return AppSettings.getInstance();
    }
}
