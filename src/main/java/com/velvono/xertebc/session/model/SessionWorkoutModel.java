/*
 * Workout model (type 3). For both the name and the set-state it uses the session's own workout
 * first, and otherwise falls back to the workout selected in the workout manager.
 */
package com.velvono.xertebc.session.model;

import com.velvono.common.workout.Workout;
import com.velvono.xertebc.session.XertSession;
import com.velvono.xertebc.workout.WorkoutManager;

public class SessionWorkoutModel extends BaseSessionModel {

    public SessionWorkoutModel(XertSession session) {
        super(session, 3);
    }

    public String name() {
        // The name stays empty when neither the session nor the manager has a workout.
        String name = "";
        if (session.hasWorkout()) {
            name = session.workoutName();
        } else {
            Workout w = WorkoutManager.instance().selectedWorkout();
            if (w != null) {
                name = w.name;
            }
        }
        return name;
    }

    public boolean isWorkoutEditable() {
        // Editable unless the session itself carries a workout in a group activity. A workout
        // picked only through the manager stays editable, and so does having no workout.
        boolean editable = true;
        if (!isWorkoutSet()) {
            editable = true;
        } else if (session.hasWorkout() && session.isGroupActivity()) {
            editable = false;
        }
        return editable;
    }

    public boolean isWorkoutSet() {
        boolean set = false;
        if (session.hasWorkout()) {
            set = true;
        } else {
            Workout w = WorkoutManager.instance().selectedWorkout();
            if (w != null) {
                set = true;
            }
        }
        return set;
    }
}
