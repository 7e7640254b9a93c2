/*
 * Timer displays fed by the controller's WorkoutPlan. refresh3 polls the plan and calls
 * notifyListeners only when the cached lastValue would change, and getDisplay formats from that
 * cache. Mode 0 caches plan duration minus current time, which getDisplay treats as milliseconds.
 * Mode 1 caches whole seconds elapsed, and any other mode caches whole seconds of remainingTime.
 */
package app.trainer;

import com.velvono.xertebc.MainService;

import app.ui2.Utils;

public final class TimerField extends ServiceDisplayItem {

    public final int mode;
    public final WorkoutController controller;
    public int lastValue;

    public final void refresh3() {

        switch (this.mode) {
            case 0:
                {
                    WorkoutPlan workout = this.controller.workout;
                    // E.g. a cached 60,000 and a new value of 59,020 give difference 980; minus
                    // 1,000 that is −20, so the field refreshes. A new value of 59,500 gives −500
                    // and returns without refreshing.
                    int difference = this.lastValue - (workout.duration - workout.currentTime());
                    // Refresh on a large jump, otherwise only once about a second has passed.
                    if (Math.abs(difference) <= 2000) {
                        difference -= 1000;
                        if (Math.abs(difference) >= 50) {
                            return;
                        }
                    }
                    WorkoutPlan current = this.controller.workout;
                    this.lastValue = current.duration - current.currentTime();
                    this.notifyListeners();
                    return;
                }

            case 1:
                {
                    long difference = this.controller.workout.elapsed();
                    // Compared in whole seconds, so listeners hear at most one change per second.
                    if (difference / 1000L != this.lastValue) {
                        this.lastValue = (int) (difference / 1000L);
                        this.notifyListeners();
                    }
                    return;
                }
            default:
                {
                    long difference = this.controller.workout.remainingTime();
                    if (difference / 1000L != this.lastValue) {
                        this.lastValue = (int) (difference / 1000L);
                        this.notifyListeners();
                    }
                    return;
                }
        }
    }

    @Override
    public double getValue() {
        switch (this.mode) {
            case 2:
                // Mode 2 reports remainingTime unconverted, while its display uses whole seconds.
                return controller.workout.remainingTime();
                default:
                    return super.getValue();
        }
    }




    @Override
    public final String getDisplay() {

        switch (this.mode) {
            case 0:
                return Utils.formatDuration(this.lastValue / 1000);
            case 1:
                return Utils.formatDuration((int) (this.controller.workout.elapsed() / 1000L));
            default:
                // Negative remaining seconds show as 0.
                return Utils.formatDuration(Math.max(0, this.lastValue));
        }
    }

    public TimerField(WorkoutController controller, MainService service, int mode) {
        super(service, mode == 1 ? "WorkoutTimer" : mode == 2 ? "IntervalTimer" : "WorkoutTimeRemaining");
        this.mode = mode;
        this.controller = controller;
        switch (this.mode) {
            case 2:
                return;
            default:
                this.lastValue = 0;
        }
    }
}
