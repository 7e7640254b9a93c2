/*
 * Drives location replay for a LocationTracker. A mode-0 run, fired by the tracker's timer, hands
 * a mode-1 task to PermissionHelper.runOnMainThread, and a mode-1 run sends the tracker's next
 * stored location to its listener.
 */
package route.tracking;

import android.location.Location;

import app.util2.PermissionHelper;

import appstate.AppStateHolder;

import com.velvono.xertebc.location.LocationService;
import com.google.android.gms.internal.measurement.J1_2;

public final class LocationUpdateTask implements Runnable {
    public final LocationTracker tracker;

    public final int mode;

    public LocationUpdateTask(LocationTracker locationTracker, int mode) {
        this.mode = mode;
        this.tracker = locationTracker;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                LocationTracker locationTracker = this.tracker;
                PermissionHelper.runOnMainThread(new LocationUpdateTask(locationTracker, 1));
                return;
            default:
                // Replays the stored locations in a loop, one per run
                LocationTracker locationTracker2 = this.tracker;
                // The list must be non-empty; with three locations the index runs 0, 1, 2, then
                // reaches 3 and wraps to 0.
                if (locationTracker2.currentIndex == locationTracker2.locations.size()) {
                    locationTracker2.currentIndex = 0;
                }
                Location location = (Location) locationTracker2.locations.get(locationTracker2.currentIndex);
                if (location instanceof LocationService.XertLocation) {
                    ((LocationService.XertLocation) location).timestamp = System.currentTimeMillis();
                    if (locationTracker2.currentIndex > 0) {
                        // Speed is set to the distance in metres from the previous stored point.
                        // Index 0 has no previous point, so its speed is left as stored.
                        location.setSpeed((float) (((double) ((LocationService.XertLocation) locationTracker2.locations.get(locationTracker2.currentIndex - 1)).distanceTo(location)) / 1.0d));
                    }
                }
                J1_2 listener = locationTracker2.listener;
                if (listener != null) {
                    ((AppStateHolder) listener.q).updateLocation(location);
                }
                // The index advances only after the send, so the next run replays the following
                // point.
                locationTracker2.currentIndex++;
                return;
        }
    }
}
