package app.workouts.filter;

/** A kind of workout a filter can keep, matched against the workout's tag. */
public final class WorkoutType {
    public final String name;

    public WorkoutType(String name) {
        this.name = name;
    }
}
