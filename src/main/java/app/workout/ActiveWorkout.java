package app.workout;

import app.trainer.WorkoutPlan;

/** The workout the service runs, as the ride panels name it. */
public final class ActiveWorkout {
    public final WorkoutPlan workout;

    public ActiveWorkout(WorkoutPlan workout) {
        this.workout = workout;
    }

    /** The workout's title, or "" when it has none. */
    public String getDisplayText() {
        return this.workout.title != null ? this.workout.title : "";
    }
}
