/*
 * Runs one of two timer callbacks for RadarManager, chosen by kind: kind 0 plays a beep from the
 * repeating beep timer, and any other kind feeds an empty snapshot to processSnapshot as the
 * five-second timeout.
 */
package app.radar;

import app.home.ui.DelayedAction;
import app.util2.PermissionHelper;
import org.json.JSONObject;
import route.tracking.AppSettings;
import timing.ConnectionTimer;

public final class RadarTask implements Runnable {
    public final int kind;
    public final RadarManager manager;

    public RadarTask(RadarManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void run() {
        RadarManager radar;
        switch (this.kind) {
            case 0:
                radar = this.manager;
                ++radar.beepCounter;
                if (radar.beepCounter == 2) {
                    // stop repeating after the second beep
                    radar.beepCounter = 0;
                    if (radar.beepTask != null) {
                        radar.beepTask.cancel();
                        radar.beepTask = null;
                    }
                }

                // The run that cancels the timer still beeps, at the radarBeepVolume setting,
                // defaulting to 80.
                int volume = ((JSONObject) AppSettings.getInstance().getSettings().target).optInt("radarBeepVolume", 80);
                DelayedAction beep = new DelayedAction(volume, 3);
                ConnectionTimer clock = radar.clock;
                if (clock.isReady()) {
                    beep.run();
                } else {
                    // When the clock is not ready, the beep is delayed by its getDelayMillis value
                    // divided by 1000.
                    PermissionHelper.runDelayed(beep, clock.getDelayMillis() / 1000L);
                }
                return;
            default:
                radar = this.manager;
                radar.processSnapshot(new RadarSnapshot());
                return;
        }
    }
}
