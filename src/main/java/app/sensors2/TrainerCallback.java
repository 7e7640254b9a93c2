package app.sensors2;

import java.math.BigDecimal;

import app.util2.Listener;

/**
 * Sends new targets to a fitness equipment trainer: kind 0 target power, kind 1 grade (track
 * resistance with the usual 0.004 rolling resistance), kind 2 basic resistance. Nothing is sent
 * before the trainer is connected.
 */
public final class TrainerCallback implements Listener {
    public final FitnessTrainerSensor sensor;
    public final int kind;

    public TrainerCallback(FitnessTrainerSensor sensor, int kind) {
        this.sensor = sensor;
        this.kind = kind;
    }

    @Override
    public void onEvent(Object event) {
        com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc.TrainerMethods trainer = this.sensor.trainerMethods;
        if (trainer == null) {
            return;
        }
        BigDecimal value = BigDecimal.valueOf(((BaseSample) event).getValue());
        switch (this.kind) {
            case 0:
                trainer.requestSetTargetPower(value, null);
                return;
            case 1:
                trainer.requestSetTrackResistance(value, BigDecimal.valueOf(0.004), null);
                return;
            default:
                trainer.requestSetBasicResistance(value, null);
        }
    }
}
