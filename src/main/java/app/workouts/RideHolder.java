package app.workouts;

import app.trainer.WorkoutPlan;

/** The workout holder as the workout lists use it. */
public class RideHolder extends app.ride.RideHolder {
    public static RideHolder getInstance() {
        return app.ride.holder.RideHolder.getInstance();
    }

    public final boolean isSelected(WorkoutPlan workout) {
        return workout != null && workout.equals(this.selected);
    }

    /** True when workout is the one waiting to be confirmed. */
    public final boolean isPending(WorkoutPlan workout) {
        return workout != null && workout.equals(this.pending);
    }
}
