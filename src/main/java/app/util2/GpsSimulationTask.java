/*
 * Runnable acting on a developer options label. Kind 0 resets it to Run Tests. Any other kind
 * toggles the simulateGPS preference: turning it off clears the simulator's track, turning it on
 * shows a loading message and posts a DeveloperOptionRunnable of kind 11 to the main thread.
 */
package app.util2;

import android.widget.TextView;

import app.home.ui.DeveloperOptionRunnable;
import app.resources.AssignmentFilter;

import gps.GpsSimulator;

import prefs.PrefStore;

import route.tracking.AppSettings;

public final class GpsSimulationTask implements Runnable {
    public final int kind;
    public final TextView view;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.view.setText("Run Tests");
                break;
            default:
                // Read before the write, so true means simulation was on and is now being switched
                // off.
                boolean simulating = PrefStore.getBoolean("simulateGPS");
                AppSettings.getInstance().replaceSettings(new AssignmentFilter(2, !simulating), null);
                TextView textView = this.view;
                if (simulating) {
                    textView.setText("Simulate GPS (off)");
                    GpsSimulator.getInstance().setTrack(null, null);
                } else {
                    textView.setText("Loading GPX file...");
                    PermissionHelper.runOnMainThread(new DeveloperOptionRunnable(textView, 11));
                }
                break;
        }
    }

    public GpsSimulationTask(TextView textView, int kind) {
        this.kind = kind;
        this.view = textView;
    }
}
