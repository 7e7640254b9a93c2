/*
 * Receives calculated speed from an ANT+ bike speed/distance plugin and, only while its
 * BikeSpeedSensor holds the SPD capability, hands each value to a j_2 task on AsyncTask's shared
 * executor.
 */
package app.sensors2;

import android.os.AsyncTask;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;

import io.realm.mongodb.sync.j_2;

import java.math.BigDecimal;
import java.util.EnumSet;

public final class SpeedListener extends AntPlusBikeSpeedDistancePcc.CalculatedSpeedReceiver {
    public final BikeSpeedSensor owner;

    public SpeedListener(BikeSpeedSensor owner, BigDecimal wheelCircumference) {
        // The plugin base class uses the wheel circumference to derive speed from wheel
        // revolutions.
        super(wheelCircumference);
        this.owner = owner;
    }

    @Override
    public void onNewCalculatedSpeed(long timestamp, EnumSet flags, BigDecimal speed) {
        // When another sensor of the session holds SPD, speed readings from this sensor are
        // dropped.
        if (this.owner.requestCapability(DataSource.SPD)) {
            AsyncTask.execute(new j_2(this, 24, speed));
        }
    }
}
