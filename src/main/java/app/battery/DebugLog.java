package app.battery;

import org.json.JSONObject;

import route.tracking.AppSettings;

/**
 * Auto-dim switch of the live screens. It starts from the "autodimOptionId" setting (on unless
 * "off" or "system") and can then be toggled by gesture.
 */
public final class DebugLog {
    public static DebugLog instance;
    public boolean dimEnabled;

    public static synchronized DebugLog getInstance() {
        if (instance == null) {
            instance = new DebugLog();
            String option = ((JSONObject) AppSettings.getInstance().getSettings().target).optString("autodimOptionId", "1min");
            instance.dimEnabled = !"off".equals(option) && !"system".equals(option);
        }
        return instance;
    }
}
