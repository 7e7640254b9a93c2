/*
 * Shows progress through the plan's intervals as n/total. It keeps the last index and interval
 * count it saw and notifies listeners only when either changes.
 */
package app.trainer;

import com.velvono.xertebc.MainService;

public final class WorkoutSetField extends ServiceDisplayItem {

    public final WorkoutController controller;
    public int lastSet = 0;
    public int setCount = 0;

    public final void refresh2() {
        WorkoutController controller = this.controller;
        int size = controller.workout.intervals.size();

        boolean changed = this.lastSet != controller.workout.index || size != this.setCount;
        if (changed) {
            this.lastSet = controller.workout.index;
            this.setCount = size;
            this.notifyListeners();
        }
    }

    @Override
    public final String getAltUnit() { return null; }

    @Override
    public final String getDisplay() {
        // The index is 0-based, so index 2 of 5 intervals shows 3/5; with no intervals the field
        // shows N/A.
        return this.setCount > 0 ? (this.lastSet + 1) + "/" + this.setCount : "N/A";
    }

    public WorkoutSetField(WorkoutController controller, MainService service) {
        super(service, "WorkoutSet");
        this.controller = controller;
    }
}
