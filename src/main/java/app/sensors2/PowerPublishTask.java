/*
 * Runnable that records a trainer's power reading and republishes it. It pushes the watts, stamped
 * with the current time, into the trainer pairing's keys sink. When the POW capability is granted
 * it also publishes a PowerMeter sample, and it always publishes a SpeedSample2 carrying the same
 * number.
 */
package app.sensors2;

import app.recording.display.RecordingDisplayConfig;
import sinks.DataSink;

import java.lang.ref.WeakReference;

public final class PowerPublishTask implements Runnable {
    public final FitnessTrainerSensor owner;
    public final double watts;

    public PowerPublishTask(FitnessTrainerSensor fitnessTrainerSensor, double watts) {
        this.owner = fitnessTrainerSensor;
        this.watts = watts;
    }

    @Override
    public final void run() {
        FitnessTrainerSensor fitnessTrainerSensor = this.owner;
        // pairing is read without a null check, so it must be set before this task runs.
        RecordingDisplayConfig recordingDisplayConfig = fitnessTrainerSensor.pairing;
        // The timestamp is taken when the task runs, not when it was created.
        long time = System.currentTimeMillis();
        double d = this.watts;
        TimedValue timedValue = new TimedValue(d, time);
        ((DataSink) recordingDisplayConfig.keys).push(timedValue);
        boolean hasPower = fitnessTrainerSensor.requestCapability(DataSource.POW);
        WeakReference weakService = fitnessTrainerSensor.serviceRef;
        if (hasPower) {
            PowerMeter powerMeter = new PowerMeter(fitnessTrainerSensor.getService());
            powerMeter.power = d;
            powerMeter.publishWeak(weakService);
        }
        SpeedSample2 speedSample = new SpeedSample2();
        speedSample.value = d;
        speedSample.publishWeak(weakService);
    }
}
