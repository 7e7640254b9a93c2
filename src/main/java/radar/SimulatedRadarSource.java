package radar;

import app.sensors2.Workout;

/**
 * The radar device the "simulateRadar" setting adds, for trying the radar screens without one:
 * its distance to the nearest target (m, -1 for none), the number of targets and its status.
 */
public final class SimulatedRadarSource extends Workout {
    public double targetDistance;
    public int targetCount;
    public int status;

    /** Always reports the current time, as a device that never goes stale. */
    @Override
    public long getLastUpdated() {
        return System.currentTimeMillis();
    }
}
