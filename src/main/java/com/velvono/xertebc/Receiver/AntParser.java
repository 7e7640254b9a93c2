/*
 * Connects to ANT+ sensors through the ANT+ plugin library and turns each profile's callbacks into
 * the app's data events. An abstract base, generic over the plugin's device handle type, tracks
 * connection state and drives reconnects through a static receiver. Nested subclasses cover power
 * meters, fitness-equipment trainers, cadence, speed, heart-rate and stride sensors. A device
 * handle arrives in onResultReceived, where each subclass subscribes its callbacks. Most callbacks
 * hop onto AsyncTask's pool, build an event with a normalized timestamp and post it through the
 * service context. The trainer subclass also sends target power, resistance or slope, scaling
 * target power by a ratio learned from comparing trainer power with external power.
 */
package com.velvono.xertebc.Receiver;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.velvono.xertebc.DefaultParameters;
import com.velvono.xertebc.MainActivity;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.ParameterType;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.Features;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.XertLogger;
import com.velvono.xertebc.pro.R;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestStatus;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusBikeSpdCadCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;
import com.revinate.guava.util.concurrent.RateLimiter;
import com.calvifen.observer.CalibrationEventListener;
import com.calvifen.observer.IListener;
import com.calvifen.observer.TargetPowerEventListener;
import com.calvifen.observer.TargetResistanceEventListener;
import com.calvifen.observer.TargetSlopeEventListener;
import com.calvifen.observer.TrainerRawPowerEventListener;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each instance handles one device and receives both the plugin's access result and its later
 * state changes. setReceiver must have been called before any state change arrives, because
 * setCurrentState and onResultReceived use mReceiver without a null check.
 */
public abstract class AntParser<T extends AntPluginPcc> extends Parser implements AntPluginPcc.IPluginAccessResultReceiver<T>, AntPluginPcc.IDeviceStateChangeReceiver {

    /**
     * A single receiver is shared by every parser of every subclass. It performs searching,
     * connecting, reconnecting and device status updates.
     */
    public static AntReceiver mReceiver;
    /**
     * This handle is set by whoever requested access. close() closes it, which ends the plugin
     * connection.
     */
    public PccReleaseHandle<T> releaseHandle;
    public DeviceState currentState = DeviceState.CLOSED;
    /**
     * Once close() has run, this stays true. Later DEAD states and failed access results then skip
     * reconnect attempts.
     */
    public boolean closing = false;

    public static void setReceiver(AntReceiver receiver) {
        mReceiver = receiver;
    }

    public void setReleaseHandle(PccReleaseHandle<T> releaseHandle) {
        this.releaseHandle = releaseHandle;
    }

    /**
     * Returns an empty string when no receiver has been set, so that log lines can still be built.
     */
    public final String receiverName() {
        return null != mReceiver ? mReceiver.toString() : "";
    }

    /**
     * Central state handler for both the access result and later state changes. DEAD restarts the
     * search and then either reconnects or marks the device disconnected. TRACKING or SEARCHING
     * marks a not-yet-connected device as connected.
     */
    public void setCurrentState(DeviceState newState, RequestAccessResult requestAccessResult) {
        currentState = newState;
        String notification = getDevice().toString()+ ": " + newState.toString();
        MainService ctx = getContext();

        if (newState == DeviceState.DEAD) {
            XertLogger.log("ANT DISCONNECT " + receiverName());
            // The multi-device search is restarted on the main thread, and only while the weak
            // context reference is still alive.
            MainThread.run(new Runnable() {
                @Override
                public void run() {
                    if (null != mCtx.get()) {
                        mReceiver.startMultiDeviceSearch(mCtx.get());
                    }
                }
            });

            // State-change callbacks pass a null result, so a DEAD reported that way takes this
            // reconnect path unless the parser is closing. close() sets closing before the
            // reconnect starts. Any later DEAD on this same parser therefore falls through to the
            // disconnect branch.
            if (!closing && !RequestAccessResult.SEARCH_TIMEOUT.equals(requestAccessResult) && !RequestAccessResult.CHANNEL_NOT_AVAILABLE.equals(requestAccessResult)) {
                XertLogger.log("ANT pwr RECONNECT " + receiverName());
                close();

                // The device is looked up again in the receiver to get its ANT-specific record. If
                // the lookup returns null, or the context is gone, the code skips the reconnect
                // and marks the device disconnected instead.
                AntReceiver.AntDevice new_device = (AntReceiver.AntDevice) mReceiver.getDeviceImpl(this.getDevice());

                if (ctx != null && new_device != null) {
                    mReceiver.setDeviceConnecting(ctx, new_device);
                    // The early return keeps the device out of the disconnected path below. A
                    // successful reconnect later reports TRACKING, as the note below says.
                    mReceiver.reconnect(ctx, new_device);
                    return;
                    // this might result in another DEAD event if not a success
                    // a successful reconnect will generate a TRACKING state change to cause the
                    // device to be marked as 'connected'
                }
            }
            close();

            // The disconnect is marked one second later, on the receiver's scheduled executor. The
            // check skips this for a device that is already disconnected.
            if (getDevice() != null && !getDevice().isDisconnected()) {
                mReceiver.mExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        mReceiver.setDeviceDisconnected(getContext(), getDevice());
                    }
                }, 1000, TimeUnit.MILLISECONDS);
            }
        } else if (getDevice() != null && !getDevice().isConnected() && (DeviceState.TRACKING.equals(newState) || DeviceState.SEARCHING.equals(newState))) {
            // Reached only for a device not yet marked connected, so repeated TRACKING or
            // SEARCHING reports do not mark it again. Afterwards the scan may stop if every saved
            // device is now connected.
            XertLogger.log("ANT CONNECT " + receiverName());
            mReceiver.setDeviceConnected(getContext(), getDevice());
            if (null != ctx) {
                mReceiver.stopScanIfAllSavedDevicesConnected(ctx);
            }
        }

    }

    /**
     * Sets closing before closing the handle, so callbacks triggered by the release do not start a
     * reconnect. Subclasses call this first and then release their own plugin handles.
     */
    @Override
    public void close() {
        XertLogger.log("ANT close() " + receiverName());
        closing = true;
        if (null != releaseHandle)
            releaseHandle.close();
    }

    /**
     * The state is handled on AsyncTask's pool rather than on the plugin's callback thread. No
     * access result is passed, so a DEAD state here counts as a drop and not as a search timeout.
     */
    @Override
    public void onDeviceStateChange(final DeviceState newState) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                setCurrentState(newState, null);
            }
        });
    }

    public AntParser(MainService ctx) {
        super(ctx);
    }

    /**
     * Subclasses call this first, then keep the handle and subscribe their callbacks. The base
     * only updates the state and reports the outcome.
     */
    @Override
    public void onResultReceived(T t, RequestAccessResult requestAccessResult, DeviceState deviceState) {

        setCurrentState(deviceState, requestAccessResult);

        // ADAPTER_NOT_DETECTED is reported as connected, the same as SUCCESS. Neither result
        // triggers the retry below.
        if (requestAccessResult == RequestAccessResult.SUCCESS || requestAccessResult == RequestAccessResult.ADAPTER_NOT_DETECTED) {
            MainActivity.postNotification(getContext(), getName() + " connected (ANT).");
        } else {
            // For any other result on an open parser, the handle is closed and the receiver
            // disconnects and then connects the same device again.
            if (!closing) {
                releaseHandle.close();
                mReceiver.disconnect(mCtx.get(), getDevice());
                mReceiver.connect(mCtx.get(), getDevice());
            }
        }

    }

    /**
     * Handles an ANT+ bike power meter. It posts total power, a left/right split and balance,
     * cadence and wheel speed, each gated by the device's sensor capabilities. It also offers
     * auto-zero and manual calibration. Shared fields link the pedal-balance, coasting and
     * raw-power callbacks.
     */
    public static class Power extends AntParser<AntPlusBikePowerPcc> implements
            AntPlusBikePowerPcc.IRawPowerOnlyDataReceiver,
            AntPlusBikePowerPcc.ICalculatedPowerReceiver,
            AntPlusBikePowerPcc.ICalculatedCrankCadenceReceiver,
            AntPlusBikePowerPcc.IInstantaneousCadenceReceiver,
            AntPlusBikePowerPcc.IPedalPowerBalanceReceiver,
            AntPlusCommonPcc.IBatteryStatusReceiver,
            Calibratable {

        /**
         * Shows which cadence callback reached the parser first. The first kind to arrive becomes
         * the only one whose values are posted.
         */
        public enum CadenceSource {
            INITIAL, CALCULATED, INSTANTANEOUS
        }

        /**
         * The wheel diameter is read once from the workout parameters at construction. Later
         * changes to that setting do not reach this parser.
         */
        public Power(MainService ctx) {
            super(ctx);

            wheel_diameter = ctx.getShiftController().mDefaultParameters.mWorkoutParameters.wheelDiameter.doubleValue();
        }

        public AntPlusBikePowerPcc currentAntPlusBikePowerPcc;
        public double wheel_diameter;
        public void init(String name)
        {
            this.setName(name);
        }

        /**
         * Replies to calibration events with this parser, so the requester can open its
         * calibration menu. close() unregisters it.
         */
        public CalibrationEventListener calibration_listener = new CalibrationEventListener() {
            @Override public void onEvent(CalibrationEvent e) {
                e.reply(Power.this);
            }
        };

        /**
         * The status is mapped to a small code. OK, GOOD and NEW become 1, LOW becomes 2, CRITICAL
         * becomes 3, and any other status becomes 0. The result goes to the receiver on a pooled
         * thread.
         */
        @Override
        public void onNewBatteryStatus(long timestamp, EnumSet<EventFlag> enumSet, final long cumulativeOperatingTime, final BigDecimal fractionalVoltage, final BatteryStatus batteryStatus, int i, int i1, int i2) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    if (mReceiver != null) {
                        int battery_status =
                                (batteryStatus == BatteryStatus.OK) ? 1 :
                                ((batteryStatus == BatteryStatus.GOOD) ? 1 :
                                ((batteryStatus == BatteryStatus.NEW) ? 1 :
                                ((batteryStatus == BatteryStatus.LOW) ? 2 :
                                ((batteryStatus == BatteryStatus.CRITICAL) ? 3 : 0))));
                        mReceiver.didUpdateBatteryStatus(battery_status, getDevice(), getContext());
                    }
                }
            });
        }

        /**
         * Keeps the handle even when access failed, so the calibration menu checks it only for
         * null. Subscriptions happen only on SUCCESS.
         */
        @Override
        public void onResultReceived(AntPlusBikePowerPcc antPlusBikePowerPcc, RequestAccessResult requestAccessResult, DeviceState deviceState) {
            super.onResultReceived(antPlusBikePowerPcc, requestAccessResult, deviceState);

            this.currentAntPlusBikePowerPcc = antPlusBikePowerPcc;

            String power_devicestate_string = "ANT power state: " + deviceState.name() + "; requestAccessResult: " + requestAccessResult.name();
            if (requestAccessResult.compareTo(RequestAccessResult.SUCCESS) == 0) {
                currentAntPlusBikePowerPcc.subscribeCalculatedPowerEvent(this);
                currentAntPlusBikePowerPcc.subscribeRawPowerOnlyDataEvent(this);
                currentAntPlusBikePowerPcc.subscribeCalculatedWheelSpeedEvent(calculatedWheelSpeedReceiver);
                currentAntPlusBikePowerPcc.subscribeCalculatedCrankCadenceEvent(this);
                currentAntPlusBikePowerPcc.subscribeInstantaneousCadenceEvent(this);
                currentAntPlusBikePowerPcc.subscribePedalPowerBalanceEvent(this);
                currentAntPlusBikePowerPcc.subscribeBatteryStatusEvent(this);
            }
        }

        @Override
        public String toString() {
            return Power.class.getSimpleName() + " - " + getName() + " - " + getDevice().device_key;
        }

        /**
         * Opens a three-button dialog when a handle is present. Without one it shows a red "not
         * connected" notice on the given view.
         */
        @Override
        public void show_calibration_menu(View view) {
            String notification = "showCalibrateMenu() called from: " + this;
            if (null != currentAntPlusBikePowerPcc) {

                Util.genericDialog(view.getContext(), "Calibration: " + getName(), new DialogInterface.OnDismissListener() {
                                                 @Override public void onDismiss(DialogInterface sdd) {
                                                 }
                                             }, -2, -2, new Util.GenericButton("Enable Auto Zero") {
                                                 @Override public void onClick(View v) {
                                                     setAutoZero(v, true);
                                                 }
                                             }, new Util.GenericButton("Disable Auto Zero") {
                                                 @Override public void onClick(View v) {
                                                     setAutoZero(v, false);
                                                 }
                                             }, new Util.GenericButton("Calibrate") {
                                                 @Override public void onClick(View v) {
                                                     calibrate(v);
                                                 }
                                             }).show();

            } else {
                notification = "Calibration failed: device not connected.";
                MainActivity.postNotification(view, notification, -1, Util.resolveColor(view.getContext(), R.color.flatRed));
            }
        }
        /**
         * Only the auto-zero status callback gives the user feedback. It shows green for ON or OFF
         * and red for any other status. The finished and calibration-message callbacks only build
         * strings. A handle must be present, because it is used without a null check.
         */
        public void setAutoZero(final View v, final boolean enable) {
            currentAntPlusBikePowerPcc.requestSetAutoZero(enable,
                    new AntPlusCommonPcc.IRequestFinishedReceiver() {
                        @Override public void onNewRequestFinished(final RequestStatus requestStatus) {

                            String notification = "Auto zero request finished: " + requestStatus;

                        }
                    },
                    new AntPlusBikePowerPcc.ICalibrationMessageReceiver() {
                        @Override public void onNewCalibrationMessage(long estTimestamp, EnumSet<EventFlag> flags, AntPlusBikePowerPcc.CalibrationMessage message) {
                            String notification = "Auto zero calibration message: " + message;
                        }
                    },
                    new AntPlusBikePowerPcc.IAutoZeroStatusReceiver() {
                        @Override public void onNewAutoZeroStatus(long estTimestamp, EnumSet<EventFlag> flags, AntPlusBikePowerPcc.AutoZeroStatus autoZeroStatus) {
                            String notification = "Auto zero status: " + autoZeroStatus;

                            if (autoZeroStatus.equals(AntPlusBikePowerPcc.AutoZeroStatus.ON))
                                MainActivity.postNotification(v, "Auto zero enabled. " + autoZeroStatus,
                                        -1,
                                        Util.resolveColor(v.getContext(), R.color.dullGreen));
                            else if (autoZeroStatus.equals(AntPlusBikePowerPcc.AutoZeroStatus.OFF))
                                MainActivity.postNotification(v, "Auto zero disabled. " + autoZeroStatus,
                                        -1,
                                        Util.resolveColor(v.getContext(), R.color.dullGreen));
                            else
                                MainActivity.postNotification(v, "Auto zero failed: " + autoZeroStatus,
                                        -1,
                                        Util.resolveColor(v.getContext(), R.color.flatRed));
                        }
                    }
            );
        }

        /**
         * Asks for a manual calibration. A failed request shows a red notice. The calibration
         * messages then decide between the success and failure notices.
         */
        public void calibrate(final View v) {
            String manual_calibration_requested = "Calibration requested: "+ this;
            currentAntPlusBikePowerPcc.requestManualCalibration(
                    new AntPlusCommonPcc.IRequestFinishedReceiver() {
                        @Override
                        public void onNewRequestFinished(final RequestStatus requestStatus) {

                            String notification = "Calibration request finished: " + requestStatus;

                            if (!RequestStatus.SUCCESS.equals(requestStatus)) {
                                String toast = "Calibration request failed! " + requestStatus;

                                MainActivity.postNotification(v, "Calibration failed: " + requestStatus,
                                        -1,
                                        Util.resolveColor(v.getContext(), R.color.flatRed));
                            }
                        }
                    },
                    new AntPlusBikePowerPcc.ICalibrationMessageReceiver() {
                        // A new receiver is made on each calibrate call, so this flag covers one
                        // calibration. Zero means nothing has been shown yet. It becomes 1 after
                        // success and -1 after failure, and only the first message of either kind
                        // produces a notice.
                        public int success_state = 0;
                        @Override
                        public void onNewCalibrationMessage(long estTimestamp, EnumSet<EventFlag> flags, final AntPlusBikePowerPcc.CalibrationMessage message) {
                            String notification = "Manual calibration message: (" + message.calibrationId.name() + ", " + message.calibrationData + ")";

                            // success: GENERAL_CALIBRATION_SUCCESS
                            if (message.calibrationId.equals(AntPlusBikePowerPcc.CalibrationId.GENERAL_CALIBRATION_SUCCESS)) {
                                if (0 == success_state) {
                                    success_state = 1;
                                    MainActivity.postNotification(v, "Calibration successful.", -1,
                                            Util.resolveColor(v.getContext(), R.color.dullGreen));
                                }
                            }
                            else {
                                if (0 == success_state) {
                                    success_state = -1;
                                    MainActivity.postNotification(v, "Calibration failed: " + message.calibrationId,
                                            -1,
                                            Util.resolveColor(v.getContext(), R.color.flatRed));
                                }
                            }
                        }
                    }
                    , null);
        }

        @Override
        public void onNewCalculatedPower(long estTimestamp, EnumSet<EventFlag> eventFlags, AntPlusBikePowerPcc.DataSource dataSource, BigDecimal calculatedPower) {
        }

        public CadenceSource cadenceSource = CadenceSource.INITIAL;

        /**
         * Posted on the plugin's thread with the plugin's own timestamp, not a normalized one.
         * This callback is used only when calculated cadence arrived first.
         */
        @Override
        public void onNewCalculatedCrankCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, final AntPlusBikePowerPcc.DataSource dataSource, final BigDecimal calculatedCrankCadence) {
            // The first cadence callback of either kind fixes the source. Later events of the
            // other kind are ignored for the life of the parser.
            if (cadenceSource == CadenceSource.INITIAL) {
                cadenceSource = CadenceSource.CALCULATED;
            }
            if (hasCapability(Receiver.Sensor.CAD)) {
                if (cadenceSource == CadenceSource.CALCULATED) {
                    final CadenceDataEvent cde = new Cad.AntCadenceEvent()
                            .setCadence(estTimestamp, calculatedCrankCadence.doubleValue());
                    cde.post(mCtx);
                }
            }
        }

        @Override
        public void onNewInstantaneousCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, AntPlusBikePowerPcc.DataSource dataSource, final int instantaneousCadence) {
            if (cadenceSource == CadenceSource.INITIAL) {
                cadenceSource = CadenceSource.INSTANTANEOUS;
            }
            if (hasCapability(Receiver.Sensor.CAD)) {
                if (cadenceSource == CadenceSource.INSTANTANEOUS) {
                    // Unlike calculated cadence, instantaneous cadence is posted from the pool
                    // with a timestamp normalized by the clock shared with power.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            final Cad.AntCadenceEvent cde = new Cad.AntCadenceEvent();
                            if (null == normalizedPowerTimestamp)
                                normalizedPowerTimestamp = new NormalizedTimestamp(estTimestamp);
                            cde.setCadence(normalizedPowerTimestamp.normalize(estTimestamp), instantaneousCadence);
                            cde.post(mCtx);
                        }
                    });
                }
            }

        }

        /**
         * The first cadence or power timestamp creates this lazily. Cadence and power events from
         * this meter then share one time base.
         */
        public NormalizedTimestamp normalizedPowerTimestamp = null;
        public long prevAccumulatedPower = 0;
        /**
         * coastDetectCount adds up the milliseconds during which accumulated power has not
         * changed, up to 3000. coastDetectTime holds the wall-clock time of the previous raw-power
         * message.
         */
        public long coastDetectTime = System.currentTimeMillis();
        public int coastDetectCount = 0;

        /**
         * Reports coasting once accumulated power has stayed unchanged for a total of at least
         * 3000 ms.
         */
        public boolean isCoasting() {
            return coastDetectCount >= 3000;
        }

        /**
         * Each raw-power message is handled on the pool. It updates coast detection, forces power
         * to zero while coasting, then posts the total and, once pedal balance is known, a
         * left/right split.
         */
        @Override
        public void onNewRawPowerOnlyData(final long estTimestamp, EnumSet<EventFlag> eventFlags, long updateEventCount, final int instantaneousPower, final long accumulatedPower) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    double instant_power = instantaneousPower;
                    long now = System.currentTimeMillis();
                    // Example: messages arrive every 250 ms with the same accumulated power. The
                    // count grows by 250 each time and reaches 3000 on the twelfth message. Any
                    // change in accumulated power resets it to zero.
                    if (accumulatedPower == prevAccumulatedPower) {
                        coastDetectCount = Math.min(3000, coastDetectCount + (int)(now - coastDetectTime));
                    } else {
                        coastDetectCount = 0;
                    }
                    coastDetectTime = now;
                    // While coasting, the reported power becomes zero even if the meter still
                    // reports a non-zero instant value.
                    if (isCoasting()) {
                        instant_power = 0;
                    }
                    prevAccumulatedPower = accumulatedPower;

                    if (hasCapability(Receiver.Sensor.POW)) {
                        if (null == normalizedPowerTimestamp)
                            normalizedPowerTimestamp = new NormalizedTimestamp(estTimestamp);
                        PowerDataEvent pde;
                        // Before any pedal-balance message, the indicator is null and only the
                        // combined power is posted.
                        if (null == rightPedalIndicator) {
                            pde = new AntPowerEvent(Power.this.getContext(), PowerDataEvent.PowerSource.Both);
                            ((AntPowerEvent) pde).setPower(normalizedPowerTimestamp.normalize(estTimestamp), instant_power);
                        } else {
                            double right_power, left_power;
                            // The percentage belongs to the side named by the indicator. Example:
                            // indicator true, percentage 0.6 and 200 W give 120 W right and 80 W
                            // left. The combined 200 W is posted as well.
                            if (rightPedalIndicator) {
                                right_power = instant_power * pedalPowerPercentage;
                                left_power = instant_power * (1 - pedalPowerPercentage);
                            } else {
                                left_power = instant_power * pedalPowerPercentage;
                                right_power = instant_power * (1 - pedalPowerPercentage);
                            }
                            ParsedDataEvent rpde = new RightPowerDataEvent(right_power);
                            ParsedDataEvent lpde = new LeftPowerDataEvent(left_power);
                            rpde.post(mCtx);
                            lpde.post(mCtx);
                            pde = new AntPowerEvent(Power.this.getContext(), PowerDataEvent.PowerSource.Both);
                            ((AntPowerEvent) pde).setPower(normalizedPowerTimestamp.normalize(estTimestamp), instant_power);
                        }
                        pde.post(mCtx);
                    } else {
                        XertLogger.log("ANT power no power capability");
                    }
                }
            });
        }

        public static final String TAG = "Power";

        /**
         * Bit 1 is set after a right-pedal report and bit 2 after any other report. The bits are
         * never cleared.
         */
        public int pedal_source = 0;
        /**
         * Stays null until the first valid balance message arrives. The raw-power handler uses
         * null to mean that no split is possible.
         */
        public Boolean rightPedalIndicator = null;
        public double pedalPowerPercentage = 0.5;

        /**
         * Stores the side and fraction for the raw-power split, then posts the balance for both
         * sides as whole percentages.
         */
        @Override
        public void onNewPedalPowerBalance(long estTimestamp, EnumSet<EventFlag> eventFlags, final boolean rightPedalIndicator, final int pedalPowerPercentage) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // A negative percentage is ignored entirely, and the stored side and fraction
                    // stay as they were.
                    if (pedalPowerPercentage < 0) {
                        return;
                    }
                    if (rightPedalIndicator)
                        pedal_source |= 1;
                    else
                        pedal_source |= 2;
                    Power.this.rightPedalIndicator = rightPedalIndicator;
                    Power.this.pedalPowerPercentage = pedalPowerPercentage / 100.0;
                    int right_pedal, left_pedal;
                    // While coasting, the balance is posted as 50/50. Otherwise the reported side
                    // gets the percentage and the other side gets the rest. For example, a
                    // non-right report of 45 gives left 45 and right 55.
                    if (isCoasting()) {
                        right_pedal = left_pedal = 50;
                    } else {
                        if (rightPedalIndicator) {
                            right_pedal = pedalPowerPercentage;
                            left_pedal = 100 - pedalPowerPercentage;
                        } else {
                            right_pedal = 100 - pedalPowerPercentage;
                            left_pedal = pedalPowerPercentage;
                        }
                    }
                    ParsedDataEvent rpbde = new RightPowerBalanceDataEvent(right_pedal);
                    ParsedDataEvent lpbde = new LeftPowerBalanceDataEvent(left_pedal);
                    rpbde.post(mCtx);
                    lpbde.post(mCtx);
                }
            });
        }

        /**
         * A power event that holds an explicit value and timestamp. The trainer subclass reuses it
         * with a different power source.
         */
        public static class AntPowerEvent extends PowerDataEvent {
            public double calculatedPower;
            public long timestamp;
            public AntPowerEvent(Context cxt, PowerSource ps) {
                super(cxt, ps);
            }
            public AntPowerEvent setPower(long eventTimestamp, double calculatedPower) {
                this.calculatedPower = calculatedPower;
                this.timestamp = eventTimestamp;
                return this;
            }
            @Override
            public double getData() {
                return calculatedPower;
            }
            @Override
            public long getTimestamp() {
                return timestamp;
            }
        }

        /**
         * Only posts while the device has speed capability. The plugin's calculated speed and
         * timestamp are posted as they are, on the plugin thread.
         */
        public AntPlusBikePowerPcc.CalculatedWheelSpeedReceiver calculatedWheelSpeedReceiver = new AntPlusBikePowerPcc.CalculatedWheelSpeedReceiver(BigDecimal.valueOf(1000 / 60.0)) {
            @Override
            public void onNewCalculatedWheelSpeed(final long estTimestamp, EnumSet<EventFlag> eventFlags, final AntPlusBikePowerPcc.DataSource dataSource, final BigDecimal calculatedWheelSpeed) {
                if (hasCapability(Receiver.Sensor.SPD)) {
                    Speed.AntSpeedEvent ps = new Speed.AntSpeedEvent(wheel_diameter);
                    ps.setSpeed(estTimestamp, calculatedWheelSpeed.doubleValue());
                    ps.post(mCtx);
                }
            }
        };

        /**
         * The base close runs first, so closing is set before access is released. The calibration
         * listener is then cleared, so a second close does not unregister it again.
         */
        @Override
        public void close() {
            super.close();
            String notification = "close() called from: " + this;
            if (null != currentAntPlusBikePowerPcc)
                currentAntPlusBikePowerPcc.releaseAccess();
            if (null != calibration_listener) {
                calibration_listener.unregister();
                calibration_listener = null;
            }
        }
    }

    /**
     * Handles an ANT+ fitness-equipment trainer. It forwards target power, resistance and slope
     * commands and reports trainer power, speed and cadence. A histogram-named object learns a
     * ratio between trainer power and external power. Target power is multiplied by it, and
     * reported power is divided by it.
     */
    public static class FitnessEquipment extends AntParser<AntPlusFitnessEquipmentPcc> implements
            AntPlusFitnessEquipmentPcc.ICalculatedTrainerPowerReceiver,
            AntPlusFitnessEquipmentPcc.IRawTrainerDataReceiver {

        public AntPlusFitnessEquipmentPcc currentAntPlusFitnessEquipmentPcc;
        public double last_target_power;
        public AntPlusFitnessEquipmentPcc.TrainerMethods mTrainerMethods;
        /**
         * Only the most recently queued power or resistance command goes out. Earlier queued tasks
         * see they are no longer current and return without sending.
         */
        public Runnable pendingTargetCommandRunnable = null;
        /**
         * Set when a command is sent and reverted after 5000 ms. In this class only the timeout,
         * or a TRACKING state, clears it. Commands arriving while it is set are dropped.
         */
        public AtomicBooleanWithTimeout antIsBusy = new AtomicBooleanWithTimeout(false, 5000);

        /**
         * Every target power is remembered, even when it is not sent. Nothing is sent without
         * trainer methods or FEC capability.
         */
        public TargetPowerEventListener targetPowerListener = new TargetPowerEventListener() {
            @Override
            public void onEvent(TargetPowerEvent e) {
                last_target_power = e.power;
                if (null == mTrainerMethods || !hasCapability(Receiver.Sensor.FEC)) {
                    return;
                }
                // The target is scaled by the learned ratio. Example: with slope 1.1 and offset 0,
                // a 200 W target is sent as 220 W.
                final double tgt_transformed = hist.eval(e.power);
                if (Features.sendANTCommandsSerially()) {
                    trainerCommandExecutor.setTargetPower(mTrainerMethods, BigDecimal.valueOf(tgt_transformed));
                } else {
                    // The task is assigned to the shared field as it is queued, so a newer command
                    // replaces it before it runs.
                    AsyncTask.execute(pendingTargetCommandRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (pendingTargetCommandRunnable != this) return;
                            // The command is sent only if the busy flag could be taken. The null
                            // check repeats because the trainer methods may be gone by the time
                            // the task runs.
                            if (antIsBusy.compareAndSetWithTimeout(false, true) && mTrainerMethods != null) {
                                mTrainerMethods.requestSetTargetPower(BigDecimal.valueOf(tgt_transformed), null);
                            }
                        }
                    });
                }
            }
        };
        /**
         * A resistance target marks the last target power as -1. This is how the class records
         * that no power target is active.
         */
        public TargetResistanceEventListener targetResistanceListener = new TargetResistanceEventListener() {
            @Override
            public void onEvent(TargetResistanceEvent e) {
                last_target_power = -1.0;
                if (null == mTrainerMethods || !hasCapability(Receiver.Sensor.FEC)) {
                    return;
                }
                if (Features.sendANTCommandsSerially()) {
                    if (null != mTrainerMethods) {
                        trainerCommandExecutor.setBasicResistance(mTrainerMethods, BigDecimal.valueOf(e.resistance));
                    }
                } else {
                    AsyncTask.execute(pendingTargetCommandRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (pendingTargetCommandRunnable != this) return;
                            if (antIsBusy.compareAndSetWithTimeout(false, true) && mTrainerMethods != null) {
                                mTrainerMethods.requestSetBasicResistance(BigDecimal.valueOf(e.resistance), null);
                            }
                        }
                    });
                }
            }
        };
        /**
         * Also marks the last target power as -1. Unlike the other two listeners, this task does
         * not check whether it is still the latest pending command.
         */
        public TargetSlopeEventListener targetSlopeListener = new TargetSlopeEventListener() {
            @Override
            public void onEvent(TargetSlopeEvent e) {
                last_target_power = -1.0;
                if (null == mTrainerMethods || !hasCapability(Receiver.Sensor.FEC)) {
                    return;
                }
                if (Features.sendANTCommandsSerially()) {
                    trainerCommandExecutor.setSlope(mTrainerMethods, BigDecimal.valueOf(e.slope));
                } else {
                    mReceiver.mExecutor.remove(pendingTargetCommandRunnable);

                    // Requests track resistance with the slope as the first argument and a fixed
                    // 0.004 as the second.
                    AsyncTask.execute(pendingTargetCommandRunnable = () -> {
                        if (FitnessEquipment.this.antIsBusy.compareAndSetWithTimeout(false, true) && FitnessEquipment.this.mTrainerMethods != null) {
                            FitnessEquipment.this.mTrainerMethods.requestSetTrackResistance(BigDecimal.valueOf(e.slope), BigDecimal.valueOf(0.004), null);
                        }
                    });
                }
            }
        };

        /**
         * Trainer speed is posted as km/h through setKph, with a timestamp normalized by the same
         * clock as trainer power and cadence.
         */
        public AntPlusFitnessEquipmentPcc.CalculatedTrainerSpeedReceiver calculatedWheelSpeedReceiver = new AntPlusFitnessEquipmentPcc.CalculatedTrainerSpeedReceiver(BigDecimal.valueOf(1000 / 60.0)) {
            @Override
            public void onNewCalculatedTrainerSpeed(final long estTimestamp, EnumSet<EventFlag> eventFlags, AntPlusFitnessEquipmentPcc.TrainerDataSource dataSource, final BigDecimal calculatedTrainerSpeed) {
                AsyncTask.execute(() -> {
                    if (hasCapability(Receiver.Sensor.SPD)) {
                        Speed.AntSpeedEvent ps = new Speed.AntSpeedEvent(wheel_diameter);
                        if (null == normalizedPowerTimestamp)
                            normalizedPowerTimestamp = new NormalizedTimestamp(estTimestamp);
                        ps.setKph(normalizedPowerTimestamp.normalize(estTimestamp), calculatedTrainerSpeed.doubleValue());
                        ps.post(mCtx);
                    }
                });
            }
        };

        public ANTTrainerCommandExecutor trainerCommandExecutor = ANTTrainerCommandExecutor.create();
        public NormalizedTimestamp normalizedPowerTimestamp = null;
        /**
         * Starts enabled, from the parameter built by getPowermatchEnabledParameter.
         */
        public ParameterType powermatch_enabled = getPowermatchEnabledParameter();

        /**
         * Listens to the service's raw power input from other sensors. While powermatch is
         * enabled, each sample feeds the external side of the ratio estimate.
         */
        public IListener<PowerDataEvent> power_listener = new RxCtxListener<PowerDataEvent, MainService>(mCtx) {
            @Override
            public Observable<PowerDataEvent> getObservable(MainService ctx) {
                return ctx.rawPowerDataInput;
            }
            @Override
            public void onEvent(PowerDataEvent e) {
                if (powermatch_enabled.booleanValue() && hist != null) {
                    hist.add_external_power(e.getTimestamp(), e.getData());
                }
            }
        };

        public double wheel_diameter;
        public TargetPowerHistogram hist;

        /**
         * The wheel diameter is read once from the workout parameters. The histogram is built
         * here, so its subscription is active from construction.
         */
        public FitnessEquipment(MainService ctx)
        {
            super(ctx);
            wheel_diameter = ctx.getShiftController().mDefaultParameters.mWorkoutParameters.wheelDiameter.doubleValue();
            hist = new TargetPowerHistogram();
        }

        /**
         * The base handling runs first. A TRACKING report then releases any held busy flag, so a
         * reconnected trainer can take commands at once.
         */
        @Override
        public void onDeviceStateChange(DeviceState newState) {
            super.onDeviceStateChange(newState);
            if (DeviceState.TRACKING.equals(newState)) {
                // clear any pending busy lock on connection
                antIsBusy.cancel();
            }
        }

        public void init(String name) {
            setName(name);
        }

        /**
         * On SUCCESS, the trainer methods are obtained and the user configuration is sent when a
         * shift controller is available. Power, speed and raw data are subscribed only if trainer
         * methods exist.
         */
        @Override
        public void onResultReceived(AntPlusFitnessEquipmentPcc antPlusFitnessEquipmentPcc, RequestAccessResult requestAccessResult, DeviceState deviceState) {
            super.onResultReceived(antPlusFitnessEquipmentPcc, requestAccessResult, deviceState);

            this.currentAntPlusFitnessEquipmentPcc = antPlusFitnessEquipmentPcc;
            if (requestAccessResult.compareTo(RequestAccessResult.SUCCESS) == 0) {
                mTrainerMethods = currentAntPlusFitnessEquipmentPcc.getTrainerMethods();
                MainService ctx = getContext();
                ShiftController sc = ctx != null ? ctx.getShiftController() : null;
                if (sc != null) {
                    AntPlusFitnessEquipmentPcc.UserConfiguration ucfg = new AntPlusFitnessEquipmentPcc.UserConfiguration();
                    ucfg.userWeight = BigDecimal.valueOf(sc.mDefaultParameters.mAthleteParameters.BodyMass.doubleValue());
                    // The bicycle weight is fixed at 9. The wheel diameter parameter is divided by
                    // 1000 before it is sent.
                    ucfg.bicycleWeight = BigDecimal.valueOf(9.0);
                    ucfg.bicycleWheelDiameter = BigDecimal.valueOf(sc.mDefaultParameters.mWorkoutParameters.wheelDiameter.doubleValue() / 1000.0);
                    currentAntPlusFitnessEquipmentPcc.requestSetUserConfiguration(ucfg, null);
                }
                if (mTrainerMethods != null) {
                    mTrainerMethods.subscribeCalculatedTrainerPowerEvent(this);
                    mTrainerMethods.subscribeCalculatedTrainerSpeedEvent(calculatedWheelSpeedReceiver);
                    mTrainerMethods.subscribeRawTrainerDataEvent(this);
                }
            }
        }

        /**
         * Only the instantaneous cadence from raw trainer data is used. Power from this callback
         * is ignored, because calculated trainer power is handled separately.
         */
        @Override
        public void onNewRawTrainerData(final long estTimestamp, EnumSet<EventFlag> eventFlags, long updateEventCount, final int instantaneousCadence, int instantaneousPower, long accumulatedPower) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    if (hasCapability(Receiver.Sensor.CAD)) {
                        Cad.AntCadenceEvent cde = new Cad.AntCadenceEvent();
                        if (null == normalizedPowerTimestamp)
                            normalizedPowerTimestamp = new NormalizedTimestamp(estTimestamp);
                        cde.setCadence(normalizedPowerTimestamp.normalize(estTimestamp), instantaneousCadence);
                        cde.post(mCtx);
                    }
                }
            });
        }

        /**
         * Builds a new boolean parameter with a value of true. Each trainer parser gets its own
         * copy.
         */
        public static ParameterType getPowermatchEnabledParameter() {
            ParameterType powermatch_enabled = new DefaultParameters.BooleanParameterType(null, true, "Powermatch Enabled", 2);
            powermatch_enabled.setValue(true);
            return powermatch_enabled;
        }

        /**
         * Each sample feeds the trainer side of the ratio. It is posted as device power divided
         * back by the ratio, and it is always posted as a raw trainer-power event as well.
         */
        @Override
        public void onNewCalculatedTrainerPower(final long estTimestamp, EnumSet<EventFlag> eventFlags, AntPlusFitnessEquipmentPcc.TrainerDataSource dataSource, final BigDecimal calculatedPower) {
            String msg = "Trainer power (" + dataSource.name() + "): " + calculatedPower + "; t: " + estTimestamp;
            final double power = calculatedPower.doubleValue();
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    if (null == normalizedPowerTimestamp) normalizedPowerTimestamp = new NormalizedTimestamp(estTimestamp);
                    long nts = normalizedPowerTimestamp.normalize(estTimestamp);
                    hist.add_trainer_power(nts, power);
                    if (hasCapability(Receiver.Sensor.POW)) {
                        // Example: with slope 1.1, a trainer reading of 220 W is posted as 200 W.
                        // This undoes the scaling applied to target power.
                        PowerDataEvent pde = new Power.AntPowerEvent(FitnessEquipment.this.getContext(), PowerDataEvent.PowerSource.Wheel);
                        ((Power.AntPowerEvent) pde).setPower(normalizedPowerTimestamp.normalize(estTimestamp), hist.inverse(power));
                        pde.post(mCtx);
                    }
                    // Posted whether or not the device has power capability, carrying the unscaled
                    // reading.
                    ParsedDataEvent pde = new TrainerRawPowerEvent().setPower(nts, power);
                    pde.post(mCtx);
                }
            });
        }

        /**
         * The ratio subscription is disposed and every listener is unregistered first, so no new
         * command is queued. A zero target power is then requested while access is still held,
         * before the base close releases the handle.
         */
        @Override
        public void close() {
            XertLogger.log("ANT power listener close()");

            hist.close();
            targetPowerListener.unregister();
            targetResistanceListener.unregister();
            targetSlopeListener.unregister();
            power_listener.unregister();

            if (null != this.mTrainerMethods) {
                this.mTrainerMethods.requestSetTargetPower(BigDecimal.valueOf(0), null);
            }
            super.close();
        }

        // An AtomicBoolean whose successful compare-and-set is reverted after a timeout.
        public static class AtomicBooleanWithTimeout extends AtomicBoolean {
            /**
             * The pending revert task, so a new successful set can replace it.
             */
            public Runnable r;
            /**
             * Created with the no-argument Handler constructor, so it uses the Looper of the
             * thread that constructs the object.
             */
            public Handler h = new Handler();
            public long default_timeout;

            public AtomicBooleanWithTimeout(boolean initialValue, long default_timeout) {
                super(initialValue);
                this.default_timeout = default_timeout;
            }

            /**
             * Synchronized, so that swapping the revert task is not split by another caller. Each
             * success cancels the previous timer and starts a new one.
             */
            public synchronized boolean compareAndSetWithTimeout(boolean expect, final boolean update) {
                boolean success = super.compareAndSet(expect, update);
                if (success) {
                    h.removeCallbacks(r);
                    h.postDelayed(r = new Runnable() {
                        @Override
                        public void run() {
                            // Flips the value back only if it still holds the value that was set.
                            // A cancel that already reset it makes this do nothing.
                            AtomicBooleanWithTimeout.this.compareAndSet(update, !update);
                        }
                    }, default_timeout);
                }
                return success;
            }

            /**
             * Drops the pending revert and forces the flag to false.
             */
            public void cancel() {
                h.removeCallbacks(r);
                set(false);
            }
        }

        /**
         * Learns a scale factor from the trainer's power relative to power from another source.
         * eval applies it to targets, and inverse removes it from trainer readings. The offset is
         * kept at zero by the update step.
         */
        public static class TargetPowerHistogram {

            public static class Pair {
                public long t;
                public double p;
                public Pair(long t, double p) {
                    this.t = t;
                    this.p = p;
                }
            }

            public Disposable disposable;

            /**
             * Starts at 1.0. The declared range is 0.0 to 2.0 in steps of 0.05.
             */
            public ParameterType fecPowerSlope = new ParameterType("Options", 1.0, 0.0, 2.0, 0.05,
                    "Trainer power scaling", "", 3);
            public ParameterType fecPowerOffset = new ParameterType("Options", 0.0, -100., 100., 1.,
                    "Trainer power offset", "watts", 3);

            /**
             * Raw trainer samples and external samples flow through two subjects. The constructor
             * averages them and combines the averages.
             */
            public PublishSubject<Pair> trainerPower = PublishSubject.create();
            public PublishSubject<Pair> externalPower;

            /**
             * Drops non-positive samples and keeps a rolling list. Each output is the mean of the
             * list, or 0.0 when it holds fewer than 6 samples.
             */
            public final Observable<Double> average(Observable<Pair> samples) {
                return samples
                        .filter(new Predicate<Pair>() {
                            @Override
                            public boolean test(Pair pair) throws Throwable {
                                return pair.p > 0.0;
                            }
                        })
                        .scan(new ArrayList<Pair>(), new BiFunction<ArrayList<Pair>, Pair, ArrayList<Pair>>() {
                            @Override
                            public ArrayList<Pair> apply(ArrayList<Pair> pairs, Pair pair) throws Throwable {
                                // Earlier samples are kept only if their t is later than the
                                // current wall-clock time minus 10000. The newest sample is always
                                // appended.
                                long thresh = System.currentTimeMillis() - 10000;
                                ArrayList<Pair> rv = new ArrayList<>();
                                for (Pair pr : pairs)
                                    if (pr.t > thresh)
                                        rv.add(pr);
                                rv.add(pair);
                                return rv;
                            }
                        })
                        .map(new Function<ArrayList<Pair>, Double>() {
                            @Override
                            public Double apply(ArrayList<Pair> pairs) throws Throwable {
                                int n = pairs.size();
                                // Example: five samples give 0.0. Six samples of 200 W give 200.0.
                                // A zero average later tells the combiner that no ratio is
                                // available.
                                if (n < 6)
                                    return 0.0;
                                double total = 0;
                                for (Pair pair : pairs) {
                                    total += pair.p;
                                }
                                return total / (double)n;
                            }
                        });
            }

            /**
             * combineLatest emits only after both averages have produced a value. startWithItem
             * gives an initial ratio of 1.0 straight away.
             */
            public TargetPowerHistogram() {
                externalPower = PublishSubject.create();
                Observable<Double> extpow = average(externalPower);
                Observable<Double> trnpow = average(trainerPower);

                disposable = Observable.combineLatest(extpow, trnpow, new BiFunction<Double, Double, Double>() {
                    @Override
                    public Double apply(Double externalAverage, Double trainerAverage) throws Throwable {
                        // Example: trainer average 220 and external average 200 give a raw ratio
                        // of 1.1. It goes through Util.cap with the limits 0.7 and 1.3.
                        if (externalAverage <= 0 || trainerAverage <= 0) {
                            // no powermatch if either average is not available or not plausible
                            return 1.0;
                        } else {
                            return Util.cap(0.7, 1.3, trainerAverage / externalAverage);
                        }
                    }
                })
                        .startWithItem(1.0)
                        .throttleLatest(1000, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Double>() {
                            @Override
                            public void accept(Double ratio) throws Throwable {
                                // Moves the slope a tenth of the way toward each ratio, at most
                                // once a second because of throttleLatest. Example: slope 1.0 and
                                // ratio 1.2 give 1.02.
                                fecPowerSlope.setValue(fecPowerSlope.value * 0.9 + ratio * 0.1);
                                fecPowerOffset.setValue(0.0);
                            }
                        });
            }

            /**
             * Safe to call twice, because the disposable is cleared after the first call.
             */
            public void close() {
                if (disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }
            }

            /**
             * Never returns below zero. Example: slope 1.02 with x of 200 gives 204.
             */
            public double eval(double x) {
                return Math.max(0.0, fecPowerSlope.doubleValue() * x + fecPowerOffset.doubleValue());
            }
            /**
             * The reverse of eval, also floored at zero. Example: with slope 1.02, 204 gives 200.
             */
            public double inverse(double y) {
                return Math.max(0.0, (y - fecPowerOffset.doubleValue())/fecPowerSlope.doubleValue());
            }

            public void add_trainer_power(long timestamp, double trpow)
            {
                trainerPower.onNext(new Pair(timestamp, trpow));
            }

            public void add_external_power(long timestamp, double extpow)
            {
                externalPower.onNext(new Pair(timestamp, extpow));
            }
        }

        /**
         * Carries unscaled trainer power. It notifies its own listener type rather than the
         * general power listeners.
         */
        public static class TrainerRawPowerEvent extends ParsedDataEvent {
            public double p;
            public long timestamp;
            public TrainerRawPowerEvent setPower(long ts, double p) {
                this.p = p;
                timestamp = ts;
                return this;
            }
            @Override
            public double getData() {
                return p;
            }
            @Override
            public long getTimestamp() {
                return timestamp;
            }

            @Override
            public void notifyListeners() {
                TrainerRawPowerEventListener.post(this);
            }
        }
    }

    /**
     * Handles an ANT+ bike cadence sensor. It computes cadence from raw revolution counts and, on
     * a combined speed and cadence sensor, opens a companion speed parser on the same device
     * number.
     */
    public static class Cad extends AntParser<AntPlusBikeCadencePcc> implements AntPlusBikeCadencePcc.IRawCadenceDataReceiver,
            AntPlusBikeCadencePcc.ICalculatedCadenceReceiver, AntPlusBikeCadencePcc.IMotionAndCadenceDataReceiver,
            AntPlusBikeSpdCadCommonPcc.IBatteryStatusReceiver {
        public AntPlusBikeCadencePcc currentAntPlusBikeCadencePcc;
        /**
         * The companion speed parser exists only on a combined sensor. It has its own release
         * handle and is closed by this parser's close().
         */
        public AntParser.Speed antParserSpeed = null;
        public CalculatedSpeed calculatedSpeed = new CalculatedSpeed(4);

        public Cad(MainService ctx, String name, Receiver.DeviceImpl device) {
            super(ctx);
            setName(name);
            setDevice(device);
        }

        @Override
        public void onResultReceived(AntPlusBikeCadencePcc antPlusBikeCadencePcc, RequestAccessResult requestAccessResult, DeviceState deviceState) {
            super.onResultReceived(antPlusBikeCadencePcc, requestAccessResult, deviceState);

            this.currentAntPlusBikeCadencePcc = antPlusBikeCadencePcc;
            if (requestAccessResult.compareTo(RequestAccessResult.SUCCESS) == 0) {
                currentAntPlusBikeCadencePcc.subscribeMotionAndCadenceDataEvent(this);
                currentAntPlusBikeCadencePcc.subscribeCalculatedCadenceEvent(this);
                currentAntPlusBikeCadencePcc.subscribeRawCadenceDataEvent(this);
                currentAntPlusBikeCadencePcc.subscribeBatteryStatusEvent(this);
                // A combined sensor gets a second access request, for the speed-distance profile,
                // with the same ANT device number. The companion Speed parser receives both its
                // result and its state changes.
                if (currentAntPlusBikeCadencePcc.isSpeedAndCadenceCombinedSensor()) {
                    antParserSpeed = new Speed(getContext());
                    antParserSpeed.setDevice(getDevice());
                    antParserSpeed.init(getName());
                    antParserSpeed.setReleaseHandle(AntPlusBikeSpeedDistancePcc.requestAccess(getContext(), antPlusBikeCadencePcc.getAntDeviceNumber(), 0, true, antParserSpeed, antParserSpeed));
                }
            }
        }

        /**
         * A cadence event with an explicit value and timestamp. Power, trainer and stride parsers
         * also use it.
         */
        public static class AntCadenceEvent extends CadenceDataEvent {
            public double calculatedCadence;
            public long timestamp;
            public AntCadenceEvent setCadence(long timestamp, double calculatedCadence) {
                this.calculatedCadence = calculatedCadence;
                this.timestamp = timestamp;
                return this;
            }
            @Override
            public double getData() {
                return calculatedCadence;
            }

            @Override
            public long getTimestamp() {
                return timestamp;
            }
        }

        /**
         * Created from the first raw sample's timestamp, in milliseconds.
         */
        public NormalizedTimestamp normalizedRawTimestamp;

        @Override
        public void onNewCalculatedCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal calculatedCadence) {

        }

        @Override
        public void onNewBatteryStatus(long estTimestamp, EnumSet<EventFlag> flags, BigDecimal cumulativeOperatingTime, BatteryStatus status) {
        }

        /**
         * Work moves to the pool. The sensor's own timestamp in seconds, not the plugin's
         * estimate, is turned into milliseconds for normalization.
         */
        @Override
        public void onNewRawCadenceData(final long timestamp, EnumSet<EventFlag> flags, final BigDecimal timestampSeconds, final long accumulatedRevolutions) {
            AsyncTask.execute(() -> {
                double cadence = calculatedSpeed.push(timestampSeconds, accumulatedRevolutions);
                // A value of -1.0 from push means no cadence is available yet, and nothing is
                // posted. Example for the limit below: 90 rpm is 1.5 rev/s, so 1500 / 1.5 = 1000,
                // and 1000 / 250 = 4 duplicates. At 60 rpm the limit is 6.
                if (-1.0 != cadence) {
                    // the allowed number of duplicate samples shrinks as the cadence rises
                    if (0 != cadence)
                        calculatedSpeed.MAX_DUPE = (int)((1500 / (cadence / 60.0)) / 250);
                    else
                        calculatedSpeed.MAX_DUPE = 3;

                    if (hasCapability(Receiver.Sensor.CAD)) {
                        final AntCadenceEvent cde = new AntCadenceEvent();
                        if (null == normalizedRawTimestamp)
                            normalizedRawTimestamp = new NormalizedTimestamp(timestampSeconds.multiply(BigDecimal.valueOf(1000)).longValue());
                        cde.setCadence(normalizedRawTimestamp.normalize(timestampSeconds.multiply(BigDecimal.valueOf(1000)).longValue()), cadence);
                        cde.post(mCtx);
                    }
                }
            });
        }

        @Override
        public void onNewMotionAndCadenceData(final long timestamp, EnumSet<EventFlag> flags, final boolean isPedalling) {
        }

        /**
         * The companion speed parser is closed after this one, so its own plugin access is
         * released as well.
         */
        @Override
        public void close() {
            super.close();
            if (null != antParserSpeed)
                antParserSpeed.close();
            if (null != currentAntPlusBikeCadencePcc)
                currentAntPlusBikeCadencePcc.releaseAccess();
        }
    }

    /**
     * Handles an ANT+ bike speed-distance sensor, or serves as the companion of a combined cadence
     * sensor. It posts speed computed from raw revolution counts.
     */
    public static class Speed extends AntParser<AntPlusBikeSpeedDistancePcc> implements AntPlusBikeSpeedDistancePcc.IRawSpeedAndDistanceDataReceiver, AntPlusBikeSpeedDistancePcc.IMotionAndSpeedDataReceiver {
        public Speed(MainService ctx) {
            super(ctx);

            wheel_diameter = ctx.getShiftController().mDefaultParameters.mWorkoutParameters.wheelDiameter.doubleValue();
        }

        public AntPlusBikeSpeedDistancePcc currentAntPlusBikeSpeedDistancePcc;
        public double wheel_diameter;
        public void init(String name)
        {
            this.setName(name);
        }

        public static class AntSpeedEvent extends SpeedDataEvent {
            public double calculatedSpeed;
            public long timestamp;
            public AntSpeedEvent(double wheelDiameter) {
                super(wheelDiameter);
            }
            public AntSpeedEvent setSpeed(long timestamp, double calculatedSpeed) {
                this.calculatedSpeed = calculatedSpeed;
                this.timestamp = timestamp;
                return this;
            }
            /**
             * Converts from km/h by dividing by the inherited kph_factor.
             */
            public AntSpeedEvent setKph(long timestamp, double calculatedKPH) {
                this.setSpeed(timestamp, calculatedKPH / kph_factor);
                return this;
            }
            /**
             * Example: 5 m/s times 3.6 gives 18 km/h, which is then converted by setKph.
             */
            public AntSpeedEvent setMps(long timestamp, double calculatedMPS) {
                this.setKph(timestamp, calculatedMPS * 3.6);
                return this;
            }
            @Override
            public double getData() {
                return calculatedSpeed;
            }
            @Override
            public long getTimestamp() {
                return timestamp;
            }
        }

        public NormalizedTimestamp normalizedSpeedTimestamp = null;
        public CalculatedSpeed calculatedSpeed = new CalculatedSpeed(2);

        @Override
        public void onResultReceived(AntPlusBikeSpeedDistancePcc antPlusBikeSpeedDistancePcc, RequestAccessResult requestAccessResult, DeviceState deviceState) {
            super.onResultReceived(antPlusBikeSpeedDistancePcc, requestAccessResult, deviceState);

            this.currentAntPlusBikeSpeedDistancePcc = antPlusBikeSpeedDistancePcc;
            if (requestAccessResult.compareTo(RequestAccessResult.SUCCESS) == 0) {
                antPlusBikeSpeedDistancePcc.subscribeRawSpeedAndDistanceDataEvent(this);
            }
        }

        /**
         * Unlike cadence, this runs on the plugin's callback thread. A push result of -1.0 means
         * there is no speed to post.
         */
        @Override
        public void onNewRawSpeedAndDistanceData(final long timestamp, EnumSet<EventFlag> flags, final BigDecimal timestampSeconds, final long accumulatedRevolutions) {

            double speed = calculatedSpeed.push(timestampSeconds, accumulatedRevolutions);
            if (-1.0 != speed) {
                if (hasCapability(Receiver.Sensor.SPD)) {
                    if (null == normalizedSpeedTimestamp)
                        normalizedSpeedTimestamp = new NormalizedTimestamp(timestampSeconds.multiply(BigDecimal.valueOf(1000)).longValue());
                    AntSpeedEvent ps = new AntSpeedEvent(wheel_diameter);
                    ps.setSpeed(normalizedSpeedTimestamp.normalize(timestampSeconds.multiply(BigDecimal.valueOf(1000)).longValue()), speed);
                    ps.post(mCtx);
                }
            }

        }

        @Override
        public void onNewMotionAndSpeedData(final long timestamp, EnumSet<EventFlag> flags, final boolean stopFlag) {
        }

        @Override
        public void close() {
            super.close();
            if (null != currentAntPlusBikeSpeedDistancePcc)
                currentAntPlusBikeSpeedDistancePcc.releaseAccess();
        }
    }

    /**
     * Handles an ANT+ heart-rate strap. It posts the computed heart rate, at most about once per
     * second.
     */
    public static class HeartRate extends AntParser<AntPlusHeartRatePcc> implements AntPluginPcc.IDeviceStateChangeReceiver, AntPlusHeartRatePcc.IHeartRateDataReceiver {
        public HeartRate(MainService ctx) {
            super(ctx);
        }

        public AntPlusHeartRatePcc currentAntPlusHeartRatePcc;
        public void init(String name)
        {
            this.setName(name);
        }

        @Override
        public void onResultReceived(AntPlusHeartRatePcc antPlusHeartRatePcc, RequestAccessResult requestAccessResult, DeviceState deviceState) {
            super.onResultReceived(antPlusHeartRatePcc, requestAccessResult, deviceState);
            this.currentAntPlusHeartRatePcc = antPlusHeartRatePcc;
            if (requestAccessResult.compareTo(RequestAccessResult.SUCCESS) == 0) {
                currentAntPlusHeartRatePcc.subscribeHeartRateDataEvent(this);
            }
        }

        /**
         * One permit per second. tryAcquire does not wait, so extra readings are dropped rather
         * than delayed.
         */
        public RateLimiter hrmEventThrottle = RateLimiter.create(1);

        @Override
        public void onNewHeartRateData(final long estTimestamp, EnumSet<EventFlag> eventFlags, final int computedHeartRate, final long heartBeatCount, final BigDecimal heartBeatEventTime, final AntPlusHeartRatePcc.DataState dataState) {
            // The capability check happens before the pool task, so without HRM capability nothing
            // is queued.
            if (!hasCapability(Receiver.Sensor.HRM)) {
                return;
            }
            AsyncTask.execute(() -> {
                if (!hrmEventThrottle.tryAcquire()) {
                    // skip, rate limited
                    return;
                }
                HeartRateDataEvent hde = new HeartRateDataEvent() {
                    @Override
                    public double getData() {
                        return computedHeartRate;
                    }
                };
                hde.post(mCtx);
            });
        }
    }

    /**
     * Handles an ANT+ stride sensor. It posts its instantaneous cadence and speed as cadence and
     * speed events, using stride-specific capability flags.
     */
    public static class Stride extends AntParser<AntPlusStrideSdmPcc> implements
            AntPluginPcc.IDeviceStateChangeReceiver,
            AntPlusStrideSdmPcc.IInstantaneousCadenceReceiver,
            AntPlusStrideSdmPcc.IInstantaneousSpeedReceiver,
            AntPlusStrideSdmPcc.IDistanceReceiver,
            AntPlusStrideSdmPcc.IStrideCountReceiver {
        public Stride(MainService ctx) {
            super(ctx);

            wheel_diameter = ctx.getShiftController().mDefaultParameters.mWorkoutParameters.wheelDiameter.doubleValue();
        }

        public AntPlusStrideSdmPcc currentAntPlusStrideSdmPcc;
        public double wheel_diameter;
        public void init(String name)
        {
            setName(name);
        }

        @Override
        public void onResultReceived(AntPlusStrideSdmPcc antPlusStrideSdmPcc, RequestAccessResult requestAccessResult, DeviceState deviceState) {
            super.onResultReceived(antPlusStrideSdmPcc, requestAccessResult, deviceState);
            this.currentAntPlusStrideSdmPcc = antPlusStrideSdmPcc;
            if (requestAccessResult.compareTo(RequestAccessResult.SUCCESS) == 0) {
                currentAntPlusStrideSdmPcc.subscribeInstantaneousSpeedEvent(this);
                currentAntPlusStrideSdmPcc.subscribeInstantaneousCadenceEvent(this);
            }
        }

        @Override
        public void onNewInstantaneousCadence(final long estTimestamp, EnumSet<EventFlag> eventFlags, final BigDecimal instantaneousCadenceCalculated) {
            // Posted with the plugin's timestamp as it is, without normalization.
            if (hasCapability(Receiver.Sensor.STRC)) {
                Cad.AntCadenceEvent cof = new Cad.AntCadenceEvent();
                cof.setCadence(estTimestamp, instantaneousCadenceCalculated.doubleValue());
                cof.post(mCtx);
            }
        }

        @Override
        public void onNewInstantaneousSpeed(final long estTimestamp, EnumSet<EventFlag> eventFlags, final BigDecimal instantaneousSpeedCalculated) {
            // The sensor reports m/s, so the value goes through setMps to reach the speed event's
            // units.
            if (hasCapability(Receiver.Sensor.STRS)) {
                Speed.AntSpeedEvent ps = new Speed.AntSpeedEvent(wheel_diameter);
                ps.setMps(estTimestamp, instantaneousSpeedCalculated.doubleValue());
                ps.post(mCtx);
            }
        }

        @Override
        public void onNewDistance(long estTimestamp, EnumSet<EventFlag> flags, BigDecimal accumulatedDistanceCalculated) {
        }

        @Override
        public void onNewStrideCount(long estTimestamp, EnumSet<EventFlag> flags, long strideCount) {
        }

    }
}
