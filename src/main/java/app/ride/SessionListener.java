/*
 * Callback told when the session's workout plan changes.
 */
package app.ride;

import app.trainer.WorkoutPlan;

public interface SessionListener {
    void onSessionChanged(WorkoutPlan workoutPlan);
}
