package measurement;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Analytics feature flags, and the config they are looked up in.
 */
public final class MeasurementFlags {

    /** A named flag with its default. */
    public static final class Flag {
        public final String name;
        public final boolean defaultValue;

        public Flag(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }

    /** Flag values, overridden per app id; flags not set take their defaults. */
    public static final class Config {
        private final ConcurrentHashMap<String, Boolean> overrides = new ConcurrentHashMap<>();

        public void set(String appId, Flag flag, boolean enabled) {
            overrides.put(key(appId, flag), enabled);
        }

        /** Whether flag is on for the app id (null for the app's own). */
        public boolean isEnabled(String appId, Flag flag) {
            Boolean value = overrides.get(key(appId, flag));
            return value != null ? value : flag.defaultValue;
        }

        private static String key(String appId, Flag flag) {
            return (appId == null ? "" : appId) + "/" + flag.name;
        }
    }

    public static final Flag TRIGGERS = new Flag("measurement.triggers", false);
    public static final Flag NEW_SESSION_FLAG = new Flag("measurement.new_session", true);

    private MeasurementFlags() {
    }
}
