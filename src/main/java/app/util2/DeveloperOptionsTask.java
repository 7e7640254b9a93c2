/*
 * Runnable for developer options whose action depends on kind. Kind 0 advances the stored
 * serverPath setting to the next of the activity's three server paths, resets the server client
 * and refreshes the label. Any other kind updates the GPS test label and schedules its reset one
 * second later on the main thread.
 */
package app.util2;

import analytics.AnalyticsEvent;

import android.widget.TextView;

import com.velvono.common.server.XertServer;
import com.velvono.xertebc.R;
import com.velvono.xertebc.Utils.DeveloperOptionsActivity;

import route.tracking.AppSettings;

public final class DeveloperOptionsTask implements Runnable {
    public final int kind;
    public final DeveloperOptionsActivity activity;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                String string = AppSettings.getInstance().getSettings().getString("serverPath");
                // Stays 0 when the setting is missing, empty or matches none, so the switch then
                // lands on the second path.
                int index = 0;
                if (string != null && string.length() > 0) {
                    // Matching ignores case and checks only the first three entries.
                    for (int i = 0; i < 3; i++) {
                        if (DeveloperOptionsActivity.serverPaths[i].equalsIgnoreCase(string)) {
                            index = i;
                            break;
                        }
                    }
                }
                // cycle to the next of the three server paths
                int next = index < 2 ? index + 1 : 0;
                String path = DeveloperOptionsActivity.serverPaths[next];
                AppSettings.getInstance().replaceSettings(new AnalyticsEvent(path, 8), null);
                // The server's own client follows the switch as well.
                XertServer.instance().resetServer(XertServer.serverPath());
                this.activity.refreshServerLabel();
                break;
            }
            default: {
                // GpsSimulationTask of kind 0, run 1000 ms later, sets this label back to Run
                // Tests.
                TextView view = (TextView) this.activity.findViewById(R.id.settings_pane_gps);
                view.setText("Testing...");
                view.setText("Passed");
                PermissionHelper.runDelayed(new GpsSimulationTask(view, 0), 1000L);
                break;
            }
        }
    }

    public DeveloperOptionsTask(DeveloperOptionsActivity developerOptionsActivity, int kind) {
        this.kind = kind;
        this.activity = developerOptionsActivity;
    }
}
