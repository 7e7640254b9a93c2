/*
 * Callback receiving a loaded workout plan, which may be null.
 */
package app.ride;

import app.trainer.WorkoutPlan;

public interface LoadCallback {
    void onLoaded(WorkoutPlan workoutPlan);
}
