/*
 * Receives accumulated-distance events from the ANT+ speed and distance plugin for a
 * BikeSpeedSensor. When that sensor holds the speed capability, it hands the distance to a
 * background task.
 */
package app.sensors2;

import android.os.AsyncTask;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import io.realm.mongodb.sync.j_2;

import java.math.BigDecimal;
import java.util.EnumSet;

// Forwards accumulated distance events while speed data is enabled
public final class DistanceReceiver extends AntPlusBikeSpeedDistancePcc.CalculatedAccumulatedDistanceReceiver {
    public final BikeSpeedSensor bikeSpeedSensor;

    public DistanceReceiver(BikeSpeedSensor bikeSpeedSensor, BigDecimal decimal) {
        super(decimal);
        this.bikeSpeedSensor = bikeSpeedSensor;
    }

    @Override
    public final void onNewCalculatedAccumulatedDistance(long timestamp, EnumSet<EventFlag> eventFlags, BigDecimal distance) {
        // The capability is checked again on every event. The work runs on AsyncTask's shared
        // executor, not on the plugin's callback thread.
        if (this.bikeSpeedSensor.requestCapability(DataSource.SPD)) {
            AsyncTask.execute(new j_2(this, 25, distance));
        }
    }

}
