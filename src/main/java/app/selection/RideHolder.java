package app.selection;

import app.trainer.WorkoutPlan;

/** The workout holder as the workout details use it. */
public class RideHolder extends app.workouts.RideHolder {
    public static RideHolder getInstance() {
        return app.ride.holder.RideHolder.getInstance();
    }

    /** True when workout is the one being ridden now. */
    public final boolean isActive(WorkoutPlan workout) {
        return workout != null && workout.equals(this.current);
    }
}
