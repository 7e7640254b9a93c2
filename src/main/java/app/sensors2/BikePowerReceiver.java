/*
 * Receives ANT+ bike power data for one sensor and turns it into app samples. When access is
 * granted, onResultReceived stores the plugin handle and, only on SUCCESS, subscribes this object
 * and a WheelSpeedReceiver to the plugin's events. Most events are handed to AsyncTask's shared
 * executor; crank cadence publishes directly. Raw power packets become deltas against the previous
 * packet, and cadence output also needs the session's CAD capability. release() ends plugin access
 * and drops the listener registration.
 */
package app.sensors2;

import android.os.AsyncTask;

import app.fitness.ui.ActionRunnable;
import app.util2.ListenerRegistration;

import com.velvono.xertebc.MainService;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;

import j$.util.Objects;

import java.math.BigDecimal;
import java.util.EnumSet;

import tasks.PostTask;

public final class BikePowerReceiver extends PluginDeviceBase implements AntPlusBikePowerPcc.IRawPowerOnlyDataReceiver, AntPlusBikePowerPcc.ICalculatedPowerReceiver, AntPlusBikePowerPcc.ICalculatedCrankCadenceReceiver, AntPlusBikePowerPcc.IInstantaneousCadenceReceiver, AntPlusBikePowerPcc.IPedalPowerBalanceReceiver, AntPlusCommonPcc.IBatteryStatusReceiver, ResultCallback {
    public static final int UNSET = 0;

    /**
     * Stays null until an access result arrives, so onResult and release check it first.
     */
    public AntPlusBikePowerPcc bikePowerPcc;

    /**
     * startMs, firstEventTime and firstRecvTime treat -1 as unset; the raw power handler fills
     * each from the first packet it sees and does not reset them.
     */
    public long startMs;
    public long firstEventTime;
    public long firstRecvTime;
    public long lastEventTime;
    /**
     * lastEventTime and lastTicks hold the previous packet's event count and accumulated power, so
     * each packet can be turned into deltas.
     */
    public long lastTicks;
    public long lastChangeMs;
    public int idleMs;
    public double pedalBalance;
    /**
     * Written by PedalBalanceTask on the executor thread, not on the plugin callback thread.
     */
    public Boolean rightPedalFlag;
    /**
     * 1 means no cadence source has been chosen yet; 2 locks it to calculated crank cadence and 3
     * to instantaneous cadence.
     */
    public int cadenceState;

    public ListenerRegistration registration;

    public BikePowerReceiver(MainService service) {
        super(service);
    }

    @Override
    public void onResult(ControlMode mode) {
        toString();
        AntPlusBikePowerPcc pcc = bikePowerPcc;

        // Before access is granted there is no handle, so a calibration request made then does
        // nothing.
        if (pcc == null) {
            return;
        }
        pcc.requestManualCalibration(new CalibrationRequestReceiver(mode), new CalibrationMessageReceiver(mode), null);
    }

    @Override
    public void release() {
        super.release();
        toString();
        AntPluginPcc antplusdevicebase = bikePowerPcc;
        if(antplusdevicebase != null)
            antplusdevicebase.releaseAccess();
        ListenerRegistration listenerRegistration = this.registration;
        // Clearing the field means a second release does not unregister the same listener again.
        if(listenerRegistration != null) {
            listenerRegistration.unregister();
            this.registration = null;
        }
    }

    @Override
    public void onDeviceStateChange(DeviceState deviceState) {
        Objects.toString(deviceState);
        super.onDeviceStateChange(deviceState);
    }

    @Override
    public void onNewBatteryStatus(long timestamp, EnumSet flags, long operatingTime, BigDecimal voltage, BatteryStatus batteryStatus, int resolution, int batteryCount, int batteryId) {
        // The battery status goes to PostTask, which runs off the plugin callback thread.
        AsyncTask.execute(new PostTask(this, 7, batteryStatus));
    }

    @Override
    public void onNewCalculatedCrankCadence(long timestamp, EnumSet flags, AntPlusBikePowerPcc.DataSource source, BigDecimal cadence) {
        // The first crank event seen while the state is 1 fixes the source, and later
        // instantaneous events then publish nothing.
        if(cadenceState == 1) {
            cadenceState = 2;
        }

        // Both checks must pass: this sensor must hold the CAD capability, and crank cadence must
        // be the chosen source.
        if (requestCapability(DataSource.CAD) && cadenceState == 2) {
            CadenceData cadenceData = new CadenceData(cadence.doubleValue());

            cadenceData.publishWeak(serviceRef);
        }
    }

    @Override
    public void onNewCalculatedPower(long timestamp, EnumSet flags, AntPlusBikePowerPcc.DataSource source, BigDecimal power) {
    }

    @Override
    public void onNewInstantaneousCadence(long timestamp, EnumSet flags, AntPlusBikePowerPcc.DataSource source, int cadence) {
        // Same selection as the crank handler: the first instantaneous event seen while the state
        // is 1 fixes the source to 3.
        if(cadenceState == 1) {
            cadenceState = 3;
        }

        if (requestCapability(DataSource.CAD) && cadenceState == 3) {
            AsyncTask.execute(new ActionRunnable(cadence, 13, this));
        }
    }

    @Override
    public void onNewPedalPowerBalance(long timestamp, EnumSet flags, boolean rightPedal, int percent) {
        // The raw percent and pedal flag go to PedalBalanceTask, which works out the left/right
        // split and publishes it.
        AsyncTask.execute(new PedalBalanceTask(this, percent, rightPedal));
    }

    @Override
    public void onNewRawPowerOnlyData(long timestamp, EnumSet flags, long eventCount, int power, long accumulatedPower) {
        long currTime = System.currentTimeMillis();

        if (startMs == -1L) {
            startMs = currTime;
        }

        if (firstRecvTime == -1L) {
            firstRecvTime = currTime;
            lastEventTime = eventCount;
            this.lastTicks = accumulatedPower;
            lastChangeMs = currTime;
        }

        if (firstEventTime == -1L)
            firstEventTime = timestamp;

        eventCount -= lastEventTime;
        lastEventTime += eventCount;

        long lastTicks = this.lastTicks;
        long ticksDelta = accumulatedPower - lastTicks;

        // idleMs counts how long the accumulated power has stayed unchanged, capped at 1500 ms.
        if (accumulatedPower == lastTicks) {
            // For example, a last change at 1000 ms and now at 2800 ms gives min(1500, 1800) =
            // 1500.
            idleMs = Math.min(1500, (int) (currTime - lastChangeMs));
        } else {
            idleMs = 0;
            lastChangeMs = currTime;
        }

        // This must be updated after the comparison above, or the next packet would always see no
        // change.
        this.lastTicks = accumulatedPower;
        double dTicks = ((double) ticksDelta);

        // The int-cast eventCount here is the per-packet delta, not the plugin's running count.
        PowerUpdateTask task = new PowerUpdateTask(this, power, (int) eventCount, dTicks, currTime);

        AsyncTask.execute(task);
        return;
    }

    @Override
    public void onResultReceived(AntPluginPcc plugin, RequestAccessResult result, DeviceState state) {
        AntPlusBikePowerPcc pcc = (AntPlusBikePowerPcc) plugin;
        super.onResultReceived(plugin, result, state);
        // The handle is stored even when access fails, so release() still calls releaseAccess on
        // it.
        this.bikePowerPcc = pcc;

        state.name();
        result.name();

        if (result == RequestAccessResult.SUCCESS) {
            this.bikePowerPcc.subscribeCalculatedPowerEvent(this );
            this.bikePowerPcc.subscribeRawPowerOnlyDataEvent(this);
            // The service's wheel circumference is wrapped as a BigDecimal for the wheel speed
            // receiver.
            BigDecimal equipmentMM = BigDecimal.valueOf(getService().getWheelCircumference());
            WheelSpeedReceiver wSpdListen = new WheelSpeedReceiver(this, equipmentMM);

            this.bikePowerPcc.subscribeCalculatedWheelSpeedEvent(wSpdListen);
            this.bikePowerPcc.subscribeCalculatedCrankCadenceEvent(this);
            this.bikePowerPcc.subscribeInstantaneousCadenceEvent(this);
            this.bikePowerPcc.subscribePedalPowerBalanceEvent(this);
            this.bikePowerPcc.subscribeBatteryStatusEvent(this);
        }
    }

    @Override
    public String toString() {
        String str = BikePowerReceiver.class.getSimpleName() + " - " + label + " - " +  session.name;
        return str;
    }
}
