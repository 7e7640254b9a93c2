/*
 * Connects WorkoutController events to the chart. onStep is sent on to the main thread wrapped in
 * an ActionRunnable, and onTick does nothing. onFinish samples the workout time and two session
 * values and posts an AddEntryRunnable that appends them to the two series.
 */
package app.chart2;

import app.fitness.ui.ActionRunnable;
import app.power.RideSession;
import app.ride.TaskListener;
import app.util2.PermissionHelper;

public final class ChartUpdateListener implements TaskListener {
    public final ChartFragment owner;

    public ChartUpdateListener(ChartFragment chartFragment) {
        this.owner = chartFragment;
    }

    @Override
    public final void onStep(int step) {
        PermissionHelper.runOnMainThread(new ActionRunnable(step, 7, this));
    }

    @Override
    public final void onTick() {
    }

    @Override
    public final void onFinish() {
        // Written on the calling thread, before the point is posted. Milliseconds become minutes
        // by dividing by 60000, so 90000 ms becomes 1.5.
        this.owner.lastTimestamp = this.owner.chartData.workout.currentTime();
        float timeElapsedMinutes = (float) this.owner.lastTimestamp / 60000.0f;

        // Current session values
        RideSession session = (RideSession) this.owner.chartData.service.target;

        float statsValue = (float) session.rideData.kalmanState.processNoise;
        float mpa = (float) session.mpaMetric.value;

        PermissionHelper.runOnMainThread(new AddEntryRunnable(
                this,
                timeElapsedMinutes,
                statsValue,
                mpa
        ));
    }
}
