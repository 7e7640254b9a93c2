/*
 * Runnable that, by kind, saves a panel index, schedules a beep around the radar clock, or plays
 * that beep at the volume it holds. Kind 0 saves the value as the bottom panel index and kind 1 as
 * the top one through AppSettings and ConfigWriter, kind 2 creates a kind-3 instance, and kind 3
 * or any other kind uses one static ToneGenerator shared by all instances.
 */
package app.home.ui;

import android.media.ToneGenerator;

import app.radar.RadarManager;
import app.util2.PermissionHelper;
import route.tracking.AppSettings;
import timing.ConnectionTimer;

public final class DelayedAction implements Runnable {
    public final int kind;
    public final int value;
    /**
     * Only touched inside the class lock, so at most one generator is held; the previous one is
     * released before the next is made.
     */
    private static ToneGenerator lastTone;

    public DelayedAction(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.value;
        switch (this.kind) {
            case 0:
                AppSettings.getInstance().replaceSettings(new ConfigWriter(i, 1), null);
                return;
            case 1:
                AppSettings.getInstance().replaceSettings(new ConfigWriter(i, 0), null);
                return;
            case 2:
                RadarManager radarManager = RadarManager.getInstance();
                radarManager.getClass();
                // kind 3 plays the tone, right away or once the radar clock allows it
                DelayedAction delayedAction = new DelayedAction(i, 3);
                ConnectionTimer connectionTimer = radarManager.clock;
                if (connectionTimer.isReady()) {
                    delayedAction.run();
                    return;
                } else {
                    // Integer division drops the remainder: a remaining time of 2500 yields a
                    // delay of 2.
                    PermissionHelper.runDelayed(delayedAction, connectionTimer.getRemainingTime() / 1000);
                    return;
                }
            default:
                try {
                    synchronized (DelayedAction.class) {
                        if (lastTone != null) {
                            lastTone.release();
                            lastTone = null;
                        }
                        ToneGenerator toneGenerator = new ToneGenerator(4, i);
                        lastTone = toneGenerator;
                        toneGenerator.startTone(93);
                    }
                    return;
                } catch (Exception unused2) {
                    return;
                }
        }
    }
}
