/*
 * Tracks the battery level across an activity and estimates the seconds left by assuming the level
 * keeps falling at the average rate since a start time stored in settings. BatteryReceiver writes
 * the fields directly and calls updateBatteryLevel with each new reading. The estimate appears
 * only after the level falls to 85% of the start level, and the computed rate is also saved
 * through AppSettings.
 */
package app.battery;

import app.fragment.callbacks.ResponseHandler;
import route.tracking.AppSettings;

import estimates.EstimateTask;

public final class BatteryTracker
{
    public  int level;
    public  int startLevel;
    public  int remainingTime; // seconds

    public BatteryTracker()
    {
        this.level = 0;
        this.startLevel = 0;
        this.remainingTime = 0;
    }

    /**
     * Updates the current battery level and the estimated remaining time.
     */
    public void updateBatteryLevel(int newValue)
    {
        // A startLevel of 0 means unset. If the stored value is also 0, startLevel stays 0 and the
        // cutoff check below returns before any estimate is made.
        if (startLevel == 0) {
            // use the stored starting battery level, if one was saved
            AppSettings.getInstance();
            ResponseHandler settings = AppSettings.loadSettings();
            int restartValue = settings.getInt("activityStartingBatteryLevel");
            if (restartValue != 0)
                startLevel = restartValue;
        }
        // A repeated reading returns before the start time is loaded, leaving remainingTime as it
        // was.
        if (newValue == level)
            return;
        level = newValue;

        AppSettings.getInstance();
        ResponseHandler settings = AppSettings.loadSettings();
        long startTime = settings.getLong("startTime");
        // Milliseconds since the stored start time are converted to whole seconds by integer
        // division.
        int elapsedSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000L);
        final float depletedCutoff = 0.85F;
        // Estimates begin only once the level is at or below 85% of the start level. With a start
        // of 80 the cutoff is 68.0, so a level of 70 returns here and a level of 68 continues.
        if (startLevel <= 0 || level > (float) startLevel * depletedCutoff)
            return;
        double charge = (double) (startLevel - level);
        // The rate is in level units per second. For example, with a start of 80, a level of 60
        // and 4000 s elapsed, the rate is 20/4000 = 0.005, giving remainingTime = 60/0.005 = 12000
        // s.
        double remaining = charge / (double) elapsedSeconds;
        // Past the cutoff the charge used is positive, so the rate's sign follows elapsedSeconds;
        // a non-positive rate keeps the previous remainingTime.
        if (remaining > 0.0)
            remainingTime = (int) (((double) level / remaining));

        // store the discharge rate
        AppSettings.getInstance().replaceSettings(new EstimateTask(remaining, 4), null);
    }

    /**
     * The fields keep Java's default of 0, the same starting state as the no-argument constructor.
     */
    public BatteryTracker(int unused)
    {
    }

}
