package listeners;

import android.content.Intent;
import android.provider.Settings;

import com.velvono.xertebc.home.settings.UserOptionsActivity;

import route.tracking.AppSettings;

/**
 * A tap on a row of the user options screen, chosen by kind. Kind 0 (the request row) opens the
 * system's notification settings for the app. The other kinds flip an on/off setting and redraw
 * their row: 2 ride alerts, 3 the alert prerequest, 4 heads-up, 5 interval alerts (stored
 * inverted, as "intervalBeepOff").
 */
public final class RowClickListener implements Runnable {
    public final UserOptionsActivity activity;
    public final int kind;

    public RowClickListener(UserOptionsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                activity.startActivity(intent);
                return;
            }
            case 2:
                activity.updateRideRow(toggle("rideAlertsOn"));
                return;
            case 3:
                activity.updateAlertRow(toggle("alertPrerequest"));
                return;
            case 4:
                activity.updateHeadRow(toggle("headsUpOn"));
                return;
            case 5:
                activity.updateIntervalRow(toggle("intervalBeepOff"));
                return;
            default:
                throw new IllegalStateException("RowClickListener kind " + kind);
        }
    }

    /** Stores the opposite of the boolean setting under key (false when unset) and returns it. */
    private static boolean toggle(String key) {
        AppSettings settings = AppSettings.getInstance();
        boolean value = !settings.getSettings().getBoolean2(key);
        settings.replaceSettings(writer -> writer.putBoolean(key, value), null);
        return value;
    }
}
