package app.workout;

import app.trainer.Activity2;

/** The workout the service runs, as the ride panels name it. */
public final class ActiveWorkout {
    public final Activity2 workout;

    public ActiveWorkout(Activity2 workout) {
        this.workout = workout;
    }

    /** The workout's title, or "" when it has none. */
    public String getDisplayText() {
        return this.workout.title != null ? this.workout.title : "";
    }
}
