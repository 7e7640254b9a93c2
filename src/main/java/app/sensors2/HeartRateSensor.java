/*
 * ANT+ heart-rate sensor. A successful access result subscribes this object to heart-rate events.
 * For each event whose HRM capability request succeeds, the computed heart rate goes to an
 * ActionRunnable on AsyncTask's executor.
 */
package app.sensors2;

import android.os.AsyncTask;

import app.fitness.ui.ActionRunnable;
import timers.ConnectionTimer;

import com.velvono.xertebc.MainService;
import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

import java.math.BigDecimal;
import java.util.EnumSet;

public final class HeartRateSensor extends PluginDeviceBase implements AntPlusHeartRatePcc.IHeartRateDataReceiver {
    public AntPlusHeartRatePcc heartRatePcc;
    public ConnectionTimer heartRateData;

    public HeartRateSensor(MainService mainService) {
        super(mainService);
    }

    @Override
    public final void onNewHeartRateData(long estTimestamp, EnumSet<EventFlag> eventFlags, int computedHeartRate, long heartBeatCount, BigDecimal heartBeatEventTime, AntPlusHeartRatePcc.DataState dataState) {
        DataSource source = DataSource.HRM;
        // Events are dropped while the HRM capability is refused, so no runnable is queued for
        // them.
        if (!requestCapability(source)) {
            return;
        }
        // Only the computed rate is passed on, and the beat count, beat event time and data state
        // are ignored.
        AsyncTask.execute(new ActionRunnable(computedHeartRate, 12, this));
    }

    @Override
    public final void onResultReceived(AntPluginPcc pcc, RequestAccessResult requestAccessResult, DeviceState initialDeviceState) {
        AntPlusHeartRatePcc plusHeartRatePcc = (AntPlusHeartRatePcc) pcc;
        super.onResultReceived(plusHeartRatePcc, requestAccessResult, initialDeviceState);
        this.heartRatePcc = plusHeartRatePcc;
        // On any other result no subscription is made, although the handle is still kept above.
        if (requestAccessResult.compareTo(RequestAccessResult.SUCCESS) == 0) {
            this.heartRatePcc.subscribeHeartRateDataEvent(this);
        }
    }
}
