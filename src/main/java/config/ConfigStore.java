package config;

import app.session.Session;
import route.tracking.AppSettings;

/** The ride configuration kept in the app settings, read and saved as a whole. */
public final class ConfigStore {
    private static ConfigStore instance;

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /** The configuration now stored. */
    public Config current() {
        Config config = new Config();
        config.environment = AppSettings.getInstance().getSettings().getString(Session.SETTING_ACTIVITY_LOCATION);
        return config;
    }

    public void save(Config config) {
        final String environment = config.environment;
        // Into the cached settings record, where current() and the sessions read it.
        AppSettings.getInstance().replaceSettings(settings -> settings.putString(environment, Session.SETTING_ACTIVITY_LOCATION), null);
    }

    public static final class Config {
        /** "indoor" or "outdoor". */
        public String environment;

        public void setEnvironment(String environment) {
            this.environment = environment;
        }
    }
}
