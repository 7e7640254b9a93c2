package app.workouts.model;

import app.trainer.WorkoutPlan;

/** A workout as the list shows it: the loaded workout behind it. */
public final class Workout {
    public final WorkoutPlan activity;

    public Workout(WorkoutPlan activity) {
        this.activity = activity;
    }

    /** Length in whole minutes. */
    public final int getMinutes() {
        return this.activity.duration / 60000;
    }
}
