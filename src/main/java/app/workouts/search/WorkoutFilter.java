package app.workouts.search;

import java.util.ArrayList;

import app.common.RangeValue;
import app.location.TextValue;
import app.trainer.WorkoutPlan;
import app.workouts.filter.WorkoutType;
import app.workouts.model.Workout;

/**
 * What the workout list keeps: text in the title, a focus, a duration range in minutes and a
 * difficulty range (a max of 0 means no upper bound), and the kinds of workout (none means all).
 */
public final class WorkoutFilter {
    public String text = "";
    public Object focus = new TextValue();
    public RangeValue duration = new RangeValue(0, 0, 3);
    public RangeValue difficulty = new RangeValue(0, 0, 2);
    public Object types = new ArrayList<WorkoutType>();

    public final boolean matches(Workout workout) {
        WorkoutPlan a = workout.activity;
        String title = a.title == null ? "" : a.title.toLowerCase();
        if (!this.text.isEmpty() && !title.contains(this.text.toLowerCase())) {
            return false;
        }
        String focusText = ((TextValue) this.focus).text;
        if (!focusText.isEmpty() && !focusText.equalsIgnoreCase(a.focus)) {
            return false;
        }
        if (!inRange(workout.getMinutes(), this.duration) || !inRange(a.difficulty, this.difficulty)) {
            return false;
        }
        ArrayList<WorkoutType> kinds = (ArrayList<WorkoutType>) this.types;
        if (kinds.isEmpty()) {
            return true;
        }
        for (WorkoutType type : kinds) {
            if (type.name.equalsIgnoreCase(a.tag)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inRange(double value, RangeValue range) {
        return value >= range.min && (range.max <= 0 || value <= range.max);
    }
}
