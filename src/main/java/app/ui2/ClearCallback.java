/*
 * Clears recorded data on one of two paths chosen by kind. Kind 0 stops the sensor timer, resets
 * the sensor data manager, deletes all stored readings and cancels the "activityData" job; any
 * other kind only cancels the "fit" job.
 */
package app.ui2;


import app.ride.data.SensorDataManager;
import app.util2.AsyncJobs;
import app.util2.RepeatingTimer;


public final class ClearCallback implements Runnable {

    public final AsyncJobs logger;

    public final int kind;

    public ClearCallback(final AsyncJobs logger, final int id) {
        this.kind = id;
        this.logger = logger;

    }

    @Override
    public final void run() {

        AsyncJobs logger = this.logger;

        switch (this.kind) {
            case 0:

                final SensorDataManager instance = SensorDataManager.getInstance();
                RepeatingTimer sensorSource = instance.sensorSource;
                // The timer may already be absent, in which case only the reset, the deletion and
                // the cancel run.
                if (sensorSource != null) {
                    sensorSource.cancel();
                    instance.sensorSource = null;
                }

                instance.reset();

                SensorDataManager.deleteAllReadings();
                logger.cancel("activityData");
                return;
            default:
                logger.cancel("fit");
        }
    }
}
