/*
 * Receives calculated trainer speed from an ANT+ fitness-equipment PCC and hands it, with this
 * listener, to a j_2 task on AsyncTask's default executor; the constructor's BigDecimal goes
 * straight to the plugin's base receiver.
 */
package app.sensors2;

import android.os.AsyncTask;

import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;

import java.math.BigDecimal;
import java.util.EnumSet;

public final class CalculatedSpeedListener extends AntPlusFitnessEquipmentPcc.CalculatedTrainerSpeedReceiver {

    public final FitnessTrainerSensor owner;

    public CalculatedSpeedListener(FitnessTrainerSensor owner, BigDecimal bigDecimal) {
        super(bigDecimal);
        this.owner = owner;
    }

    @Override
    public final void onNewCalculatedTrainerSpeed(long estTimestamp, EnumSet eventFlags,
            AntPlusFitnessEquipmentPcc.TrainerDataSource trainerDataSource, BigDecimal calculatedTrainerSpeed) {
        AsyncTask.execute(new io.realm.mongodb.sync.j_2(this, 23, calculatedTrainerSpeed));
    }
}
