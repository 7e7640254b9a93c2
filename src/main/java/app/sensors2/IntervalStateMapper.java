package app.sensors2;

import com.velvono.xertebc.MainService;
import ui.datafield.DataField;
import ui.datafield.DataFieldListener;
import app.power.RideSession;
import app.power.WorkoutMetrics;
import app.sync2.TaskDispatcher;
import app.trainer.WorkoutController;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Puts into stateRef the metric that fits the current workout phase.
 */
public final class IntervalStateMapper implements DataFieldListener {
    public final MainService service;
    public final AtomicReference stateRef;

    public IntervalStateMapper(MainService service, AtomicReference stateRef) {
        this.service = service;
        this.stateRef = stateRef;
    }

    @Override
    public void onDataChanged(final DataField dataField) {
        WorkoutController workoutController = null;
        TaskDispatcher synchronizer = this.service.dispatcher;
        if (synchronizer != null) {
            final RideSession rideSession = (RideSession) synchronizer.target;
            if (rideSession != null) {
                workoutController = rideSession.workoutController;
            }
        }
        // Only acts when there is no controller or its workout is empty. A non-empty workout
        // returns here.
        if (workoutController != null) {
            if (!workoutController.isWorkoutEmpty()) {
                return;
            }
        }
        // dataField must be a WorkoutMetrics, or this cast throws ClassCastException.
        final WorkoutMetrics workoutMetrics = (WorkoutMetrics)dataField;
        final String phaseName = workoutMetrics.stateName;
        // A switch on a null phaseName throws NullPointerException.
        switch (phaseName) {
            // START, WARMUP, EASY, COOLDOWN and ENDURANCE all publish the base target.
            case "START": {
                this.stateRef.set(workoutMetrics.baseTarget);
                break;
            }
            case "WARMUP": {
                this.stateRef.set(workoutMetrics.baseTarget);
                break;
            }
            case "EASY": {
                this.stateRef.set(workoutMetrics.baseTarget);
                break;
            }
            case "COOLDOWN": {
                this.stateRef.set(workoutMetrics.baseTarget);
                break;
            }
            case "ENDURANCE": {
                this.stateRef.set(workoutMetrics.baseTarget);
                break;
            }
            // READY1 and READY2 publish the ready target when high XSS is above 5.0 and the
            // recovery target otherwise. Exactly 5.0 gives the recovery target.
            case "READY1": {
                // fall through
            }
            case "READY2": {
                if (workoutMetrics.output16 > 5.0) {
                    this.stateRef.set(workoutMetrics.readyTarget);
                } else {
                    this.stateRef.set(workoutMetrics.recoveryTarget);
                }
                break;
            }
            case "INTERVAL": {
                // Example: with the interval's high XSS 4 the limit is 10. High XSS 9 with 6
                // intervals in the set gives the ready target. 10, or 6.5 intervals, gives the
                // recovery target.
                if (workoutMetrics.output16 < workoutMetrics.output29 * 2.5 && workoutMetrics.output24 < 6.5) {
                    this.stateRef.set(workoutMetrics.readyTarget);
                } else {
                    this.stateRef.set(workoutMetrics.recoveryTarget);
                }
                break;
            }
            // RECOVERY and any phase not listed publish the recovery target.
            case "RECOVERY": {
                this.stateRef.set(workoutMetrics.recoveryTarget);
                break;
            }
            default: {
                this.stateRef.set(workoutMetrics.recoveryTarget);
                break;
            }
        }
    }
}
