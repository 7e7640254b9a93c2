/*
 * ANT+ calculated wheel-speed receiver, created with a wheel size, that passes speeds on for a
 * BikePowerReceiver.
 */
package app.sensors2;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.math.BigDecimal;
import java.util.EnumSet;

public final class WheelSpeedReceiver extends AntPlusBikePowerPcc.CalculatedWheelSpeedReceiver {
    public final BikePowerReceiver sensor;

    public WheelSpeedReceiver(BikePowerReceiver bikePowerReceiver, BigDecimal wheelSize) {
        super(wheelSize);
        this.sensor = bikePowerReceiver;
    }

    @Override
    public final void onNewCalculatedWheelSpeed(long j, EnumSet<EventFlag> enumSet, AntPlusBikePowerPcc.DataSource dataSource, BigDecimal calculatedWheelSpeed) {
        // Speeds are published only while the SPD capability is granted, and the data source and
        // flags are ignored. The sample goes out through the sensor's weak service reference.
        if (this.sensor.requestCapability(DataSource.SPD)) {
            double speed = calculatedWheelSpeed.doubleValue();
            SpeedDataPoint speedDataPoint = new SpeedDataPoint();
            speedDataPoint.speed = speed;
            speedDataPoint.publishWeak(this.sensor.serviceRef);
        }
    }
}
