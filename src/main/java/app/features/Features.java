package app.features;

import org.json.JSONObject;

import route.tracking.AppSettings;

/** Feature switches read from the app settings. */
public final class Features {
    /** The "weatherRadar" setting; on when nothing is stored or the settings are unreadable. */
    public static boolean isWeatherRadarEnabled() {
        try {
            Object target = AppSettings.getInstance().getSettings().target;
            if (target instanceof JSONObject) {
                return ((JSONObject) target).optBoolean("weatherRadar", true);
            }
        } catch (RuntimeException e) {
            // settings not loadable: keep the default
        }
        return true;
    }
}
