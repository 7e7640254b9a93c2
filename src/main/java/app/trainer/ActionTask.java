package app.trainer;

import app.ride.data.SensorDataManager;

/**
 * Kind 0, queued when the workout moved on to its next interval: as after a manual step, the
 * sensor data is flushed up to the workout's time at the tick (time, in ms) and the lap listeners
 * hear it, with the new interval's length.
 */
public final class ActionTask implements Runnable {
    public final WorkoutPlan workout;
    public final WorkoutController controller;
    public final long time;
    public final int kind;

    public ActionTask(WorkoutPlan workout, WorkoutController controller, long time, int kind) {
        this.workout = workout;
        this.controller = controller;
        this.time = time;
        this.kind = kind;
    }

    @Override
    public void run() {
        ModelSession current = this.workout.currentInterval;
        // The workout may have ended before the executor got here.
        if (current == null) {
            return;
        }
        int elapsed = this.workout.offset + current.fastStats.getCount(this.time);
        SensorDataManager.getInstance().flush(elapsed);
        this.controller.notifyLaps(elapsed, current.model.getDurationMillis());
    }
}
