package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import route.tracking.AppSettings;

/**
 * Tells the user when a newer app version is out: the server stores the latest version code in
 * the settings ("latestVersionCode"); when it is above the installed one a dialog offers the
 * store page. Safe to call off the main thread.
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
        int latest = AppSettings.getInstance().getSettings().getInt("latestVersionCode");
        long installed;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (latest <= installed) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setMessage("A new version of the app is available.")
                    .setPositiveButton("Update", (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName()))))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        });
    }
}
