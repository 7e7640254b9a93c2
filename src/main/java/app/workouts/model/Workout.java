package app.workouts.model;

import app.trainer.Activity2;

/** A workout as the list shows it: the loaded workout behind it. */
public final class Workout {
    public final Activity2 activity;

    public Workout(Activity2 activity) {
        this.activity = activity;
    }

    /** Length in whole minutes. */
    public final int getMinutes() {
        return this.activity.duration / 60000;
    }
}
