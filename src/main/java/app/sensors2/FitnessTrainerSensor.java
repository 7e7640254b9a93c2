/*
 * ANT+ fitness-equipment sensor. When access succeeds, onResultReceived keeps the plugin handle
 * and sends a user configuration built from the session settings. It also subscribes this object
 * to calculated power and raw trainer data, and adds a CalculatedSpeedListener when a service
 * exists. Power and raw-data callbacks hand their values to runnables on AsyncTask's executor, off
 * the plugin callback thread. release cancels the pairing subscription and unregisters the
 * listener registrations, and if trainer control was obtained it requests a zero target power.
 */
package app.sensors2;

import android.os.AsyncTask;
import android.os.Handler;

import app.fitness.ui.ActionRunnable;
import app.recording.display.RecordingDisplayConfig;
import app.sync2.TaskDispatcher;
import app.ui2.BooleanParameter;
import app.ui2.PersistedSetting;
import app.ui2.PhysiologyDefaults;
import app.util2.ListenerRegistration;
import disposables.SubscriptionCanceller;
import app.model.ModelHolder;
import reactive.Subscription;
import rides.WahooRideConfig;

import com.velvono.xertebc.MainService;
import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

import j$.util.Objects;

import java.math.BigDecimal;
import java.util.EnumSet;

public final class FitnessTrainerSensor extends PluginDeviceBase implements AntPlusFitnessEquipmentPcc.ICalculatedTrainerPowerReceiver, AntPlusFitnessEquipmentPcc.IRawTrainerDataReceiver {
    public static final int INITIAL_VALUE = 0;
    public Handler handler;
    public RecordingDisplayConfig pairing;
    public ListenerBinding session2;
    public BooleanParameter rideConfig;
    public HandlerFlag trackingFlag;
    public ListenerRegistration powerSubscription, speedSubscription, cadenceSubscription;
    public ThrottledExecutor dataHolder;
    /**
     * Null until access succeeds and the plugin returns trainer methods, which is why release and
     * the subscriptions check it first.
     */
    public AntPlusFitnessEquipmentPcc.TrainerMethods trainerMethods;
    public AntPlusFitnessEquipmentPcc fitnessPcc;

    public FitnessTrainerSensor(MainService mainService) {
        super(mainService);
    }

    @Override
    public final void release() {
        super.release();
        RecordingDisplayConfig antPairer = this.pairing;
        // Cancelled and then cleared, so a later release does not cancel it again.
        Subscription s4Disposable = (Subscription) antPairer.fieldsByCategory;
        if (s4Disposable != null) {
            SubscriptionCanceller.cancel(s4Disposable);
            antPairer.fieldsByCategory = null;
        }
        // These registrations are unregistered without null checks, so they must be set before
        // release runs.
        this.powerSubscription.unregister();
        this.speedSubscription.unregister();
        this.cadenceSubscription.unregister();
        this.session2.unregister();
        if (this.trainerMethods != null) {
            // Asks for 0 W with no result receiver, so whether the trainer accepted the request is
            // not observed.
            this.trainerMethods.requestSetTargetPower(BigDecimal.valueOf(INITIAL_VALUE), null);
        }
    }

    @Override
    public final void onDeviceStateChange(DeviceState newDeviceState) {
        super.onDeviceStateChange(newDeviceState);
        if (DeviceState.TRACKING.equals(newDeviceState)) {
            HandlerFlag linkManager = this.trackingFlag;
            // removeCallbacksAndMessages(null) drops every pending callback and message on that
            // handler before the flag is cleared, so nothing queued earlier can run after tracking
            // resumes.
            linkManager.handler.removeCallbacksAndMessages(null);
            linkManager.set(false);
        }
    }

    @Override
    public final void onNewCalculatedTrainerPower(long j, EnumSet<EventFlag> enumSet, AntPlusFitnessEquipmentPcc.TrainerDataSource trainerDataSource, BigDecimal power) {
        trainerDataSource.name();
        Objects.toString(power);
        // The power is converted to double here, and the publish runs later on AsyncTask's serial
        // default executor, so power values are handled in the order they arrive.
        double power2 = power.doubleValue();
        AsyncTask.execute(new PowerPublishTask(this, power2));
    }

    @Override
    public final void onNewRawTrainerData(long j, EnumSet<EventFlag> enumSet, long j2, int i, int i2, long j3) {
        // Only the fourth int argument is passed on, and the timestamps, flags and other counts
        // are ignored.
        AsyncTask.execute(new ActionRunnable(i, 11, this));
    }

    @Override
    public final void onResultReceived(AntPluginPcc pcc, RequestAccessResult requestAccessResult, DeviceState initialDeviceState) {
        AntPlusFitnessEquipmentPcc fitnessEquipmentPcc = (AntPlusFitnessEquipmentPcc) pcc;
        super.onResultReceived(fitnessEquipmentPcc, requestAccessResult, initialDeviceState);
        this.fitnessPcc = fitnessEquipmentPcc;
        // Any result other than SUCCESS stops here, leaving trainerMethods null and no data
        // subscriptions.
        if (requestAccessResult.compareTo(RequestAccessResult.SUCCESS) == 0) {
            this.trainerMethods = this.fitnessPcc.getTrainerMethods();
            MainService mainService = getService();
            TaskDispatcher fitnessSession = null;
            if (mainService != null) {
                fitnessSession = mainService.dispatcher;
            }
            // The user configuration is sent only when both the service and its dispatcher are
            // available.
            if (fitnessSession != null) {
                AntPlusFitnessEquipmentPcc.UserConfiguration userConfig = new AntPlusFitnessEquipmentPcc.UserConfiguration();
                ModelHolder sessionController = (ModelHolder) fitnessSession.source;
                // Rider weight comes from the bodyMass setting and bike weight is fixed at 9.0.
                // The wheel value is the setting divided by 1000, so a setting of 700 gives 0.7.
                userConfig.userWeight = BigDecimal.valueOf(((PersistedSetting) ((PhysiologyDefaults) sessionController.physiology).bodyMass).value);
                userConfig.bicycleWeight = BigDecimal.valueOf(9.0);
                userConfig.bicycleWheelDiameter = BigDecimal.valueOf(((PersistedSetting) ((WahooRideConfig) sessionController.rideConfig).setting).value / 1000.0);
                this.fitnessPcc.requestSetUserConfiguration(userConfig, null);
            }
            if (this.trainerMethods != null) {
                this.trainerMethods.subscribeCalculatedTrainerPowerEvent(this);
                if (mainService != null) {
                    // The speed listener is built with the service's wheel circumference, so it is
                    // subscribed only when a service exists.
                    BigDecimal bigDecimalSpeed = BigDecimal.valueOf(mainService.getWheelCircumference());
                    CalculatedSpeedListener calculatedSpeedReceiver = new CalculatedSpeedListener(this, bigDecimalSpeed);
                    this.trainerMethods.subscribeCalculatedTrainerSpeedEvent(calculatedSpeedReceiver);
                }
                this.trainerMethods.subscribeRawTrainerDataEvent(this);
            }
        }
    }
}
