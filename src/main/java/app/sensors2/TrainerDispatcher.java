/*
 * Turns incoming control samples into ANT+ fitness-equipment commands for a FitnessTrainerSensor.
 * Mode 0 expects a ClampedPowerDataPoint and sends a target power, mode 1 a PlainDataPoint sent as
 * resistance, and any other mode a PowerSample2 whose power is sent as a slope. Each path needs
 * trainer methods and the FEC capability. All paths share the sensor's ThrottledExecutor, whose
 * running flag is tested and set under the executor's lock, so a sample arriving while it is set
 * is dropped. Each command gets a CancelTask on that executor.
 */
package app.sensors2;

import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;

import j$.util.Objects;

import app.recording.display.RecordingDisplayConfig;
import app.ui2.PersistedSetting;
import util.Dispatcher;

import java.math.BigDecimal;

public final class TrainerDispatcher implements Dispatcher {
    public final int mode;
    public final FitnessTrainerSensor owner;

    public TrainerDispatcher(FitnessTrainerSensor owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    private final void onPowerSample(Object obj) {
        FitnessTrainerSensor fitnessTrainerSensor = this.owner;
        ClampedPowerDataPoint d5 = (ClampedPowerDataPoint) obj;
        double power = d5.power;
        if (fitnessTrainerSensor.trainerMethods != null && fitnessTrainerSensor.requestCapability(DataSource.FEC)) {
            RecordingDisplayConfig displayConfig = fitnessTrainerSensor.pairing;
            double watts = d5.power;
            // Target = max(0, primaryGauges*watts + labels). For example, factor 1.0, offset 10
            // and 200 W give 210, and any negative result becomes 0.
            double percent = Math.max(0.0, ((PersistedSetting) displayConfig.primaryGauges).value * watts + ((PersistedSetting) displayConfig.labels).value);
            ThrottledExecutor throttledExecutor = fitnessTrainerSensor.dataHolder;
            AntPlusFitnessEquipmentPcc.TrainerMethods trainerMethods = fitnessTrainerSensor.trainerMethods;
            BigDecimal bigDecimal = BigDecimal.valueOf(percent);
            // Test and set happen in one synchronized block, so two threads can't both start a
            // command.
            synchronized (throttledExecutor) {
                // While a command is in flight, the method calls toString on the pending command
                // and the target and calls logIfVerbose, then drops this sample instead of
                // queueing it.
                if (throttledExecutor.running.get()) {
                    TrainerCommand trainerCommand = throttledExecutor.command;
                    if (trainerCommand != null) {
                        trainerCommand.toString();
                    }
                    Objects.toString(bigDecimal);
                    ThrottledExecutor.logIfVerbose();
                    return;
                }
                throttledExecutor.running.set(true);
            }
            // The command is stored as the executor's current command before execute runs it.
            TargetPowerCommand targetPowerCommand = new TargetPowerCommand(trainerMethods, new CancelTask(throttledExecutor, 2));
            targetPowerCommand.targetPower = bigDecimal;
            throttledExecutor.command = targetPowerCommand;
            throttledExecutor.execute(targetPowerCommand);
        }
    }

    private final void onSpeedSample(Object obj) {
        FitnessTrainerSensor fitnessTrainerSensor = this.owner;
        PlainDataPoint sample = (PlainDataPoint) obj;
        if (fitnessTrainerSensor.trainerMethods != null && fitnessTrainerSensor.requestCapability(DataSource.FEC)) {
            AntPlusFitnessEquipmentPcc.TrainerMethods trainerMethods = fitnessTrainerSensor.trainerMethods;
            // The field is read again into a local and checked before use.
            if (trainerMethods != null) {
                ThrottledExecutor throttledExecutor = fitnessTrainerSensor.dataHolder;
                // The sample value is sent unchanged as resistance: 30.0 becomes BigDecimal 30.0.
                BigDecimal bigDecimal = BigDecimal.valueOf(sample.value);
                synchronized (throttledExecutor) {
                    if (throttledExecutor.running.get()) {
                        return;
                    }
                    throttledExecutor.running.set(true);
                }
                ResistanceCommand speedCommand = new ResistanceCommand(trainerMethods, new CancelTask(throttledExecutor, 0));
                speedCommand.resistance = bigDecimal;
                throttledExecutor.command = speedCommand;
                throttledExecutor.execute(speedCommand);
            }
        }
    }

    @Override
    public final void dispatch(Object obj) {
        switch (this.mode) {
            case 0:
                onPowerSample(obj);
                return;
            case 1:
                onSpeedSample(obj);
                return;
            default:
                FitnessTrainerSensor fitnessTrainerSensor = this.owner;
                PowerSample2 sample = (PowerSample2) obj;
                if (fitnessTrainerSensor.trainerMethods != null && fitnessTrainerSensor.requestCapability(DataSource.FEC)) {
                    ThrottledExecutor throttledExecutor = fitnessTrainerSensor.dataHolder;
                    AntPlusFitnessEquipmentPcc.TrainerMethods trainerMethods = fitnessTrainerSensor.trainerMethods;
                    // The power field is used unchanged as the slope value.
                    BigDecimal percent = BigDecimal.valueOf(sample.power);
                    synchronized (throttledExecutor) {
                        if (throttledExecutor.running.get()) {
                            return;
                        }
                        throttledExecutor.running.set(true);
                    }
                    SlopeResistanceCommand slopeResistanceCommand = new SlopeResistanceCommand(trainerMethods, new CancelTask(throttledExecutor, 3));
                    slopeResistanceCommand.slope = percent;
                    throttledExecutor.command = slopeResistanceCommand;
                    throttledExecutor.execute(slopeResistanceCommand);
                }
                return;
        }
    }
}
