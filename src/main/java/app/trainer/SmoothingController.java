/*
 * Each nextInterval call compares how much of the model's planned duration remains against how far
 * the current reading sits along the model's curve. It stages a target ratio between 0.5 and 2 and
 * commits it to both accumulators. It returns fastStats' finish time once that reports finished,
 * else -1. reset gives fastStats the model duration in milliseconds as its limit.
 */
package app.trainer;

import app.power.RideSession;
import app.ride.data.RideSample;
import app.sync2.TaskDispatcher;

public final class SmoothingController extends ModelSession {
    public SmoothingController(String name, PowerModel model) {
        super(name, model);
    }

    @Override
    public final long nextInterval(TaskDispatcher sched, long timeMs) {
        double ftp = ((RideSession) sched.target).rideData.getCriticalPower();
        RideSession session = (RideSession) sched.target;
        double leftover = session.rideData.kalmanState.estimate;
        double score = session.workoutController.workoutIntensity.value / 100.0;
        double target = Math.max(0.0, leftover - (score - 1.0) * ftp);

        PowerModel model = this.model;
        RideSample rd = session.rideDataAlt;
        double energy = rd != null ? rd.getPowerCurrent() : 0.0;
        // The current power reading, or 0 without an alternate sample, and the start position are
        // both mapped to curve times in seconds.
        double plannedTime = PowerModel.interpolate(model.positions, model.activeCurve, energy);
        double currentTime = PowerModel.interpolate(model.positions, model.activeCurve, model.startPosition);

        double diff = plannedTime - currentTime;
        int offsetMs;
        if (!Double.isInfinite(diff) && !Double.isNaN(diff)) {
            offsetMs = (int) (diff * 1000.0);
        } else {
            offsetMs = Integer.MAX_VALUE;
        }

        offsetMs += 1000;
        int totalMs = model.getDurationMillis();
        double denom = totalMs - offsetMs;
        double remaining = totalMs - fastStats.getCount(timeMs);
        // A non-positive denominator gives 2; otherwise total 600000, offset 100000 and a count of
        // 200000 give 400000 / 500000 = 0.8.
        double ratio = denom > 0.0 ? remaining / denom : 2.0;

        if (ratio < 0.5) {
            setTargetPower(0.5);
        } else if (ratio > 2.0) {
            setTargetPower(2.0);
        } else {
            setTargetPower(ratio);
        }

        commitSample(timeMs);
        return fastStats.finished ? fastStats.finishTime : -1L;
    }

    @Override
    public final synchronized void reset(long timeMs) {
        super.reset(timeMs);
        fastStats.limit = model.getDurationMillis();
        fastStats.finished = false;
        fastStats.finishTime = -1L;
    }
}
