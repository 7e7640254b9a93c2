package io.realm.internal;

import app.ride.data.RealmWorkout;
import app.trainer.WorkoutPlan;
import app.trainer.ModelSession;
import app.trainer.WorkoutController;

import io.realm.P_2;
import io.realm.Q_2;

/**
 * Records the start of a workout in the session's realm: the workout's encoded data, its
 * interval count and the start time, with progress back at the first interval. The row is the
 * realm's first RealmWorkout, made when there is none. The workout's first interval becomes the
 * current one, its clock running from the start time, and the second the next one.
 */
public final class b_2 implements P_2 {
    public final WorkoutPlan workout;
    public final WorkoutController controller;
    public final long startMillis;

    public b_2(WorkoutPlan workout, WorkoutController controller, long startMillis) {
        this.workout = workout;
        this.controller = controller;
        this.startMillis = startMillis;
    }

    @Override
    public void h(Q_2 realm) {
        RealmWorkout row = (RealmWorkout) realm.R(RealmWorkout.class).e();
        if (row == null) {
            row = (RealmWorkout) realm.I(RealmWorkout.class);
        }
        row.setPath(controller.sessionId);
        row.setWorkout(workout.encodedData);
        row.setIntervalCount(workout.intervals.size());
        row.setIntervalIndex(0);
        row.setIntervalProgress(0);
        row.setTotalProgress(0);
        row.setStartTime(startMillis);
        workout.index = 0;
        workout.offset = 0;
        workout.currentInterval = (ModelSession) workout.intervals.get(0);
        workout.nextInterval = workout.intervals.size() > 1 ? (ModelSession) workout.intervals.get(1) : null;
        workout.currentInterval.reset(startMillis);
    }
}
