/*
 * On each timer tick, passes a snapshot holding an empty list to the RadarManager singleton's
 * update.
 */
package app.sensors2;

import java.util.ArrayList;
import java.util.TimerTask;

import app.radar.RadarManager;
import app.radar.RadarSnapshot;

public final class BroadcastTimerTask extends TimerTask {
    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        RadarSnapshot radarSnapshot = new RadarSnapshot(new ArrayList());
        RadarManager.getInstance().update(radarSnapshot);
    }
}
