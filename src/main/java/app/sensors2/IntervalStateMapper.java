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
        final String phaseName = workoutMetrics.phaseName;
        // A switch on a null phaseName throws NullPointerException.
        switch (phaseName) {
            // START, WARMUP, EASY, COOLDOWN and ENDURANCE all publish cadence.
            case "START": {
                this.stateRef.set(workoutMetrics.cadence);
                break;
            }
            case "WARMUP": {
                this.stateRef.set(workoutMetrics.cadence);
                break;
            }
            case "EASY": {
                this.stateRef.set(workoutMetrics.cadence);
                break;
            }
            case "COOLDOWN": {
                this.stateRef.set(workoutMetrics.cadence);
                break;
            }
            case "ENDURANCE": {
                this.stateRef.set(workoutMetrics.cadence);
                break;
            }
            // READY1 and READY2 publish heart rate when distance is above 5.0 and speed otherwise.
            // A distance of exactly 5.0 gives speed.
            case "READY1": {
                // fall through
            }
            case "READY2": {
                if (workoutMetrics.distance > 5.0) {
                    this.stateRef.set(workoutMetrics.heartRate);
                } else {
                    this.stateRef.set(workoutMetrics.speed);
                }
                break;
            }
            case "INTERVAL": {
                // Example: with challengeLevelDuration 4 the limit is 10. Distance 9 with
                // warmupRemaining 6 gives heartRate. Distance 10, or warmupRemaining 6.5, gives
                // speed.
                if (workoutMetrics.distance < workoutMetrics.challengeLevelDuration * 2.5 && workoutMetrics.warmupRemaining < 6.5) {
                    this.stateRef.set(workoutMetrics.heartRate);
                } else {
                    this.stateRef.set(workoutMetrics.speed);
                }
                break;
            }
            // RECOVERY and any phase not listed publish speed.
            case "RECOVERY": {
                this.stateRef.set(workoutMetrics.speed);
                break;
            }
            default: {
                this.stateRef.set(workoutMetrics.speed);
                break;
            }
        }
    }
}
