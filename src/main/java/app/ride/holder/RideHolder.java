package app.ride.holder;

import app.trainer.WorkoutPlan;

/** The one workout holder; activity is the workout handed to the session helper. */
public final class RideHolder extends workout.RideHolder {
    public static RideHolder instance;
    public WorkoutPlan activity;

    public static synchronized RideHolder getInstance() {
        if (instance == null) {
            instance = new RideHolder();
        }
        return instance;
    }
}
