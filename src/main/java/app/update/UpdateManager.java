package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.velvono.xertebc.update.SoftwareUpdate;
import com.velvono.xertebc.update.ui.SoftwareUpdateActivity;

/**
 * Tells the user when a newer app version is out: SoftwareUpdate reads the update file (on Wi-Fi
 * only); when it names a version above the installed one a dialog offers it, and Update opens
 * SoftwareUpdateActivity, which downloads it. Safe to call off the main thread.
 */
public final class UpdateManager {
    private static UpdateManager instance;

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public final void check(final Activity activity) {
        SoftwareUpdate.instance().checkForUpdate(activity, update -> {
            if (update == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                if (activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage("A new version of the app is available.")
                        .setPositiveButton("Update", (dialog, which) -> activity.startActivity(new Intent(activity,
                                SoftwareUpdateActivity.class).putExtra("updateJSON", update.toJSONString())))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            });
        });
    }
}
