/*
 * Base for writable trainers whose abstract onSpeed, onCadence and onPower are driven by app-wide
 * dispatchers. setDeviceName sets the label and also creates the data-sink binding plus three
 * TrainerCommandDispatcher subscriptions with modes 0, 1 and 2. release cancels the config's
 * subscription and those four registrations, and onData is a no-op here.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;

import app.recording.display.RecordingDisplayConfig;
import disposal.SubscriptionCanceller;
import observers.Subscription;
import app.ui2.BooleanParameter;
import app.ui2.UserRole;
import app.util2.ListenerRegistration;

public abstract class PowerTrainerBase extends GattWritableDevice {
    public ListenerBinding listener;
    public ListenerRegistration cadenceSub;
    public final RecordingDisplayConfig config;
    public ListenerRegistration powerSub;
    public ListenerRegistration speedSub;
    /**
     * Starts TRUE and is set again to 1.0 in the constructor; ListenerBinding forwards samples
     * only while it is active.
     */
    public final BooleanParameter powerMatch = new BooleanParameter(null, Boolean.TRUE, "Powermatch Enabled", 2, new UserRole[0]);

    public abstract void onCadence(double d);

    @Override
    public void onData(byte[] bArr) {
    }

    public abstract void onPower(double d);

    public abstract void onSpeed(double d);

    public PowerTrainerBase(MainService serviceRef) {
        super(serviceRef);
        powerMatch.setValue(1.0d);
        this.config = new RecordingDisplayConfig(9);
    }

    @Override
    public void release() {
        RecordingDisplayConfig sensor = this.config;
        // fieldsByCategory must hold a Subscription for this cast to succeed. It is cancelled and
        // then cleared, so a later release skips it.
        Subscription subscription = (Subscription) sensor.fieldsByCategory;
        if (subscription != null) {
            SubscriptionCanceller.cancel(subscription);
            sensor.fieldsByCategory = null;
        }
        ListenerBinding listenerBinding = this.listener;
        // All four registrations are assigned together in setDeviceName, so a non-null listener
        // means the other three are set too; before naming, release skips them.
        if (listenerBinding != null) {
            listenerBinding.unregister();
            this.powerSub.unregister();
            this.speedSub.unregister();
            this.cadenceSub.unregister();
        }
    }

    @Override
    public final void setDeviceName(String deviceName) {
        this.label = deviceName;
        // Mode 1 makes ListenerBinding treat this device as a PowerTrainerBase.
        this.listener = new ListenerBinding(this, this.serviceRef, 1);
        this.speedSub = PlainDataPoint.DISPATCHER.addListener(new TrainerCommandDispatcher(this, 0));
        this.cadenceSub = PowerSample2.registry.subscribe(new TrainerCommandDispatcher(this, 1));
        this.powerSub = ClampedPowerDataPoint.DISPATCHER.addListener(new TrainerCommandDispatcher(this, 2));
    }
}
