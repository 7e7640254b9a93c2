package messages;

import android.view.View;

import org.json.JSONObject;

import app.handler.SnackbarHelper;
import route.tracking.AppSettings;

/**
 * Small UI questions and messages for the recording screens.
 */
public final class UiHelper {

    private UiHelper() {
    }

    /** Whether the radar is switched on in the settings ("radarEnabled", on when not stored). */
    public static boolean isRadarEnabled() {
        try {
            Object target = AppSettings.getInstance().getSettings().target;
            if (target instanceof JSONObject) {
                return ((JSONObject) target).optBoolean("radarEnabled", true);
            }
        } catch (RuntimeException e) {
            // settings not loadable: use the default
        }
        return true;
    }

    /** Shows a short message over the anchor view (a snackbar). */
    public static void showMessage(String text, View anchor, boolean shortDuration, boolean dismissible, boolean announce) {
        SnackbarHelper.showMessage(text, anchor, shortDuration, dismissible, announce);
    }
}
