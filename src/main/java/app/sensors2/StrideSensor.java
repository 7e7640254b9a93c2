/*
 * Receives stride-sensor events from the ANT+ plugin and republishes cadence and speed as data
 * points through the service reference, each only when its capability is granted. The speed and
 * cadence subscriptions are made only after a successful access result. The distance and
 * stride-count receivers do nothing.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;
import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

import java.math.BigDecimal;
import java.util.EnumSet;

public final class StrideSensor extends PluginDeviceBase implements AntPlusStrideSdmPcc.IInstantaneousCadenceReceiver, AntPlusStrideSdmPcc.IInstantaneousSpeedReceiver, AntPlusStrideSdmPcc.IDistanceReceiver, AntPlusStrideSdmPcc.IStrideCountReceiver {
    /**
     * Set on every access result, including failures, but subscribed to only on success.
     */
    public AntPlusStrideSdmPcc sdmPcc;

    @Override // com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc.IDistanceReceiver
    public final void onNewDistance(long j, EnumSet enumSet, BigDecimal bigDecimal) {
    }

    @Override // com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc.IInstantaneousCadenceReceiver
    public final void onNewInstantaneousCadence(long j, EnumSet enumSet, BigDecimal bigDecimal) {
        if (requestCapability(DataSource.CAD)) {
            // Publishes the instantaneous cadence unchanged, as a double.
            new CadenceData(bigDecimal.doubleValue()).publishWeak(this.serviceRef);
        }
    }

    @Override // com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc.IInstantaneousSpeedReceiver
    public final void onNewInstantaneousSpeed(long j, EnumSet enumSet, BigDecimal bigDecimal) {
        if (requestCapability(DataSource.SPD)) {
            SpeedDataPoint speedDataPoint = new SpeedDataPoint();
            // m/s to km/h
            speedDataPoint.speed = bigDecimal.doubleValue() * 3.6d;
            // Example: 2.5 m/s becomes 9.0 before it is published.
            speedDataPoint.publishWeak(this.serviceRef);
        }
    }

    @Override // com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc.IStrideCountReceiver
    public final void onNewStrideCount(long j, EnumSet enumSet, long j2) {
    }

    @Override // com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.IPluginAccessResultReceiver
    public final void onResultReceived(AntPluginPcc antPluginPcc, RequestAccessResult requestAccessResult, DeviceState deviceState) {
        AntPlusStrideSdmPcc antPlusStrideSdmPcc = (AntPlusStrideSdmPcc) antPluginPcc;
        // The base handling, including any retry for a failed result, runs before the plugin
        // instance is stored.
        super.onResultReceived(antPlusStrideSdmPcc, requestAccessResult, deviceState);
        this.sdmPcc = antPlusStrideSdmPcc;
        if (requestAccessResult.compareTo(RequestAccessResult.SUCCESS) == 0) {
            this.sdmPcc.subscribeInstantaneousSpeedEvent(this);
            this.sdmPcc.subscribeInstantaneousCadenceEvent(this);
        }
    }

    public StrideSensor(MainService mainService) {
        super(mainService);
    }
}
