package app.workouts.filter;

/** Told when the list filter changes, so the list can be loaded again. */
public interface FilterListener {
    void onFilterChanged();
}
