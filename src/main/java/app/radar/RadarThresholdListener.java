/*
 * Keeps a manager reference and a threshold starting at 150.0, and on each refresh posts
 * DispatchRunnable 25 with itself to the main thread.
 */
package app.radar;

import app.home.DispatchRunnable;
import app.util2.PermissionHelper;
import app.events.ChangeListener;

public final class RadarThresholdListener implements ChangeListener {
    public final RadarManager manager;
    public double threshold;

    public RadarThresholdListener(RadarManager manager) {
        this.manager = manager;
        this.threshold = 150.0;
    }

    @Override
    public void refresh() {
        PermissionHelper.runOnMainThread(new DispatchRunnable(25, this));
    }
}
