/*
 * Connects an AntPlusBikeSpeedDistancePcc speed and distance sensor to the ride. Once plugin
 * access succeeds, it subscribes a speed receiver and an accumulated-distance receiver, both built
 * with the service's wheel circumference. If the speed capability is granted, it also resets the
 * tracked distance to zero. release gives back the plugin access that onResultReceived stored.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

import app.ride.data.DistanceTracker;

import java.math.BigDecimal;
import java.util.EnumSet;

public final class BikeSpeedSensor extends PluginDeviceBase implements AntPlusBikeSpeedDistancePcc.IMotionAndSpeedDataReceiver
{
    /**
     * Assigned by onResultReceived whatever the access result is, so it can hold a handle that was
     * never subscribed. It stays null until the first result arrives.
     */
    public AntPlusBikeSpeedDistancePcc speedDistancePcc;

    public BikeSpeedSensor(final MainService mainService) {
        super(mainService);
    }

    @Override
    public void release() {
        super.release();
        // The guard covers release running before any access result was received.
        if (this.speedDistancePcc != null) {
            this.speedDistancePcc.releaseAccess();
        }
    }

    @Override
    public void onResultReceived(AntPluginPcc pcc, RequestAccessResult result, DeviceState state) {
        AntPlusBikeSpeedDistancePcc bikePcc = (AntPlusBikeSpeedDistancePcc)pcc;
        super.onResultReceived(pcc, result, state);
        this.speedDistancePcc = bikePcc;
        // compareTo returning 0 means the result is SUCCESS itself. Any other result leaves the
        // handle stored but with no receivers attached.
        if (result.compareTo(RequestAccessResult.SUCCESS) == 0) {
            BigDecimal decimal = BigDecimal.valueOf(this.getService().getWheelCircumference());
            bikePcc.subscribeCalculatedSpeedEvent(new SpeedListener2(this, decimal));
            if (this.requestCapability(DataSource.SPD)) {
                DistanceTracker.getInstance().updateDistance(BigDecimal.ZERO, null);
            }

            bikePcc.subscribeCalculatedAccumulatedDistanceEvent(new DistanceReceiver(this, decimal));
        }

    }

    @Override
    public void onNewMotionAndSpeedData(long l, EnumSet<EventFlag> s, boolean isPedalling) {
    }
}
