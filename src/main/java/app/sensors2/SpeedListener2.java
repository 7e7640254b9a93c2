package app.sensors2;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Takes an ANT+ speed sensor's calculated speed (m/s, from the wheel circumference) and, while the
 * sensor supplies speed, publishes it in km/h.
 */
public final class SpeedListener2 extends AntPlusBikeSpeedDistancePcc.CalculatedSpeedReceiver {
    public final BikeSpeedSensor sensor;

    public SpeedListener2(BikeSpeedSensor sensor, BigDecimal wheelCircumference) {
        super(wheelCircumference);
        this.sensor = sensor;
    }

    @Override
    public void onNewCalculatedSpeed(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal calculatedSpeed) {
        if (!this.sensor.requestCapability(DataSource.SPD)) {
            return;
        }
        SpeedDataPoint point = new SpeedDataPoint();
        point.speed = calculatedSpeed.doubleValue() * 3.6;
        point.publishWeak(new WeakReference(this.sensor.getService()));
    }
}
