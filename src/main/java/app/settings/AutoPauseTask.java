package app.settings;

import app.movement.MovementMonitor;

/**
 * Applies the auto-pause setting: on starts the movement detectors again, off stops them (a
 * stopped monitor reports no movement).
 */
public final class AutoPauseTask implements Runnable {
    public final boolean enabled;

    public AutoPauseTask(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void run() {
        MovementMonitor monitor = MovementMonitor.getInstance();
        if (this.enabled) {
            monitor.startDetection();
        } else {
            monitor.shutdown();
        }
    }
}
