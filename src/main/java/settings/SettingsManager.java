package settings;

import route.tracking.AppSettings;

/**
 * The settings store, under the name the developer options use.
 */
public final class SettingsManager {

    private SettingsManager() {
    }

    public static AppSettings getInstance() {
        return AppSettings.getInstance();
    }
}
