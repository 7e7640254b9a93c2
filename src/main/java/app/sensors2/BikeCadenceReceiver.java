/*
 * Receives ANT+ bike cadence from the plugin and, for combined speed-and-cadence sensors, creates
 * a companion speed sensor. onResultReceived stores the PCC and, on success, subscribes this
 * object to cadence, motion and battery events. For a combined sensor it also adds a
 * BikeSpeedSensor to the same session and requests speed access on the same ANT device number.
 * Calculated cadence is handed off to AsyncTask's executor, while motion and battery events are
 * ignored. release frees the PCC access after the base release.
 */
package app.sensors2;

import android.os.AsyncTask;

import com.velvono.xertebc.MainService;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusBikeSpdCadCommonPcc;

import java.math.BigDecimal;
import java.util.EnumSet;

public final class BikeCadenceReceiver extends PluginDeviceBase implements AntPlusBikeCadencePcc.ICalculatedCadenceReceiver,
        AntPlusBikeCadencePcc.IMotionAndCadenceDataReceiver, AntPlusBikeSpdCadCommonPcc.IBatteryStatusReceiver {
    /**
     * Assigned in onResultReceived even when access failed, and null until then, hence the check
     * in release.
     */
    public AntPlusBikeCadencePcc cadencePcc;
    public BikeSpeedSensor speedSensor = null;

    public BikeCadenceReceiver(MainService serviceRef, String deviceName, Workout session) {
        super(serviceRef);
        this.label = deviceName;
        this.session = session;
    }

    @Override
    public final void release() {
        super.release();
        if (this.cadencePcc != null) {
            this.cadencePcc.releaseAccess();
        }
    }

    @Override
    public final void onNewBatteryStatus(long estTimestamp, EnumSet enumSet, BigDecimal cumulativeOperatingTime, BatteryStatus batteryStatus) {
    }

    @Override
    public final void onNewCalculatedCadence(long estTimestamp, EnumSet enumSet, BigDecimal cadence) {
        // Hands the cadence, together with this receiver, to a j_2 task run on AsyncTask's default
        // serial executor, off the plugin callback thread.
        AsyncTask.execute(new io.realm.mongodb.sync.j_2(this, 22, cadence));
    }

    @Override
    public final void onNewMotionAndCadenceData(long estTimestamp, EnumSet enumSet, boolean detectedMotion) {
    }

    @Override
    public final void onResultReceived(AntPluginPcc result, RequestAccessResult resultCode, DeviceState initialDeviceState) {
        AntPlusBikeCadencePcc cadencePcc = (AntPlusBikeCadencePcc) result;
        super.onResultReceived(cadencePcc, resultCode, initialDeviceState);
        this.cadencePcc = cadencePcc;
        RequestAccessResult requestAccessResult = RequestAccessResult.SUCCESS;
        // compareTo returns 0 only for exactly SUCCESS; any other result leaves the PCC stored but
        // with no event subscriptions.
        if (resultCode.compareTo(requestAccessResult) == 0) {
            this.cadencePcc.subscribeMotionAndCadenceDataEvent(this);
            this.cadencePcc.subscribeCalculatedCadenceEvent(this);
            this.cadencePcc.subscribeBatteryStatusEvent(this);
            // The speed sensor shares this receiver's session and label. It is added to the
            // session before access is requested, so it is already a component when its own result
            // arrives.
            if (this.cadencePcc.isSpeedAndCadenceCombinedSensor()) {
                this.speedSensor = new BikeSpeedSensor(getService());
                this.speedSensor.session = this.session;
                this.speedSensor.label = this.label;
                this.session.addComponent(this.speedSensor);
                // Requests speed access on the same device number, flagged as a combined sensor,
                // with the speed sensor receiving both the access result and device-state changes.
                AntPlusBikeSpeedDistancePcc.requestAccess(getService(), cadencePcc.getAntDeviceNumber(), 0, true, this.speedSensor, this.speedSensor);
            }
        }
    }
}
