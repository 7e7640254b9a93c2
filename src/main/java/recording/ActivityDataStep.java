package recording;

import app.ride.data.SensorDataManager;
import util.StepRunner;

/**
 * The "activityData" step of saving a ride: the ended activity's sensor values and queued
 * readings are dropped, then the step reports itself finished to its runner.
 */
public final class ActivityDataStep implements Runnable {
    public static final String NAME = "activityData";

    private final StepRunner runner;
    private final int kind;

    public ActivityDataStep(StepRunner runner, int kind) {
        this.runner = runner;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            SensorDataManager.getInstance().reset();
        } finally {
            runner.finishStep(NAME);
        }
    }
}
