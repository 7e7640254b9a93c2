/*
 * Acceptor that turns each accepted Workout into a DeviceRecord and hands a SensorReadingTask for
 * the stop task to runOnMainThread. Mode 0 builds the task with 0; every other mode uses 1.
 */
package app.ui2;

import app.sensors.ServiceStopTask;
import app.util2.PermissionHelper;
import callback.Acceptor;
import app.sensors2.DeviceRecord;
import app.sensors2.Workout;

public final class ResultConsumer implements Acceptor {

    public final ServiceStopTask target;

    public ResultConsumer(ServiceStopTask target, int mode) {

        this.mode = mode;
        this.target = target;
    }

    public final int mode;

    @Override
    public final void accept(Object rawValue) {

        final ServiceStopTask target = this.target;
        final int mode = this.mode;
        // The managers publish their live devices; the sensor groups keep a record of each.
        final DeviceRecord value = ((Workout) rawValue).toRecord();

        // A value that is not a Workout has already failed the cast with a ClassCastException, so
        // no task is posted for it.
        switch (mode) {

            case 0: {


                PermissionHelper.runOnMainThread(new SensorReadingTask(target, value, 0));

                break;
            }
            default: {


                PermissionHelper.runOnMainThread(new SensorReadingTask(target, value, 1));

                break;
            }
        }
    }
}
