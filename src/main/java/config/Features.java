package config;

import org.json.JSONObject;

import route.tracking.AppSettings;

/**
 * Switches read from the app settings. isFeatureEnabled tells whether movement-based auto-pause
 * is on: the "autoPause" setting is "movementBased" (the default when nothing is stored) rather
 * than "off", so a resumed ride restarts the movement detectors.
 */
public final class Features {

    private Features() {
    }

    public static boolean isFeatureEnabled() {
        return !"off".equals(autoPauseMode());
    }

    /** The stored "autoPause" value, "movementBased" when missing or unreadable. */
    public static String autoPauseMode() {
        try {
            Object target = AppSettings.getInstance().getSettings().target;
            if (target instanceof JSONObject) {
                return ((JSONObject) target).optString("autoPause", "movementBased");
            }
        } catch (RuntimeException e) {
            // settings not loadable: fall back to the default
        }
        return "movementBased";
    }
}
