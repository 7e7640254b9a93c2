/*
 * Adds nothing to WorkoutMeasurement; its constructor only forwards the service and shift
 * controller.
 */
package com.velvono.common.workout;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.ShiftController;

public class WorkoutContainer extends WorkoutMeasurement {
    public WorkoutContainer(MainService service, ShiftController controller) {
        super(service, controller);
    }
}
