/*
 * A sensor device that, while started, wires the service's DeviceManager to live power data.
 * onStart registers itself weakly, replaces the manager's 500 ms interval subscription, subscribes
 * three power sources into one shared sink and re-emits every known workout. onStop undoes each of
 * these steps and calls u on every workout. addSetpoint keeps a sorted list of setpoint values and
 * writes each new one to the device.
 */
package app.sensors2;

import app.events.BatteryEventTask;
import app.reactive.SubscriptionSource;
import app.reactive.disposables.SubscriptionCanceller;
import app.reactive.observers.Subscription;
import app.reactive.subjects.DataSink;
import app.ui2.MultiCallback;
import app.ui2.Utils;
import app.util2.ListenerRegistration;

import com.velvono.xertebc.MainService;

import j$.util.concurrent.ConcurrentHashMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ConfigurationTask extends ConfigurableSensorDevice
{
    public List values;

    public ConfigurationTask(final MainService mainService) {
        super(mainService);
    }

    /**
     * Inserts before the first strictly greater entry, so an equal value goes after the existing
     * ones. With [10, 30], 20 lands at index 1 and 40 is appended. values must already hold a
     * mutable list.
     */
    public final void addSetpoint(final BatteryEventTask batteryEventTask) {
        final List values = this.values;
        Iterator iterator = values.iterator();
        boolean reachedEnd = true;
        int i;
        // Insert keeping the list sorted by value
        for (i = 0; iterator.hasNext(); ++i) {
            if (((Number) iterator.next()).intValue() > batteryEventTask.value) {
                reachedEnd = false;
                break;
            }
        }
        if (reachedEnd) {
            i = -1;
        }
        if (i == -1) {
            values.add(Integer.valueOf(batteryEventTask.value));
        }
        else {
            values.add(i, Integer.valueOf(batteryEventTask.value));
        }
        // Command byte 38 is followed by the value. The cast keeps only the low eight bits, so
        // values above 255 wrap.
        this.write(new byte[] { 38, (byte)batteryEventTask.value, 0 });
    }

    @Override
    public final void onData(final byte[] array) {
        Utils.formatBytes(array);
    }

    @Override
    public final void onStart() {
        this.write(new byte[] {});
        if (this.getHost() == null) {
            return;
        }
        final MainService mainService = (MainService) this.serviceRef.get();
        final DeviceManager deviceManager = (mainService != null) ? mainService.deviceManager : null;
        // The instanceof test also rejects a null manager when the service is gone.
        if (!(deviceManager instanceof DeviceManager)) {
            return;
        }
        deviceManager.listenerRef = new WeakReference<ConfigurationTask>(this);
        final DataSink dataSink = new DataSink();
        // Any earlier interval subscription is disposed first, so only one MultiCallback receives
        // the 500 ms ticks.
        if (deviceManager.scanner != null) {
            SubscriptionCanceller.dispose(deviceManager.scanner);
        }
        final SubscriptionSource source = dataSink.withInterval(500L, TimeUnit.MILLISECONDS);
        final MultiCallback multiCallback = new MultiCallback(28, deviceManager);
        final Subscription subscription = new Subscription(multiCallback);
        source.subscribe(subscription);
        deviceManager.scanner = subscription;
        // DevicePowerUpdate modes 0, 1 and 2 all feed the same sink, so the three sources share
        // one interval stream. Their registrations are kept in pending so that onStop can
        // unregister them.
        deviceManager.pending.add(ClampedPowerDataPoint.DISPATCHER.subscribe(new DevicePowerUpdate(dataSink, 0)));
        deviceManager.pending.add(PlainDataPoint.DISPATCHER.subscribe(new DevicePowerUpdate(dataSink, 1)));
        deviceManager.pending.add(PowerSample2.registry.subscribe(new DevicePowerUpdate(dataSink, 2)));
        final Iterator<Workout> iterator = ((ConcurrentHashMap)deviceManager.a).values().iterator();
        while (iterator.hasNext()) {
            ((sink.DataSink) deviceManager.c).emit(iterator.next());
        }
        // A closing manager is left paused, but the subscriptions made above stay in place until
        // onStop.
        if (deviceManager.closing.get()) {
            deviceManager.paused.set(true);
            this.write(new byte[0]);
            return;
        }
        deviceManager.paused.set(false);
    }

    @Override
    public final void onStop() {
        if (this.getHost() == null) {
            return;
        }
        final MainService mainService = (MainService) this.serviceRef.get();
        final DeviceManager deviceManager = (mainService != null) ? mainService.deviceManager : null;
        if (!(deviceManager instanceof DeviceManager)) {
            return;
        }
        deviceManager.listenerRef = new WeakReference<ConfigurationTask>(null);
        if (deviceManager.scanner != null) {
            SubscriptionCanceller.dispose(deviceManager.scanner);
        }
        deviceManager.scanner = null;
        for (final ListenerRegistration listenerRegistration : (ArrayList<ListenerRegistration>) deviceManager.pending) {
            listenerRegistration.unregister();
        }
        // Each registration is unregistered before the list is cleared, so none remain attached.
        // Connected devices are then forgotten, and every workout is passed to u.
        deviceManager.pending.clear();
        deviceManager.connectedDevices.clear();
        final Iterator<Workout> iterator2 = ((ConcurrentHashMap)deviceManager.a).values().iterator();
        while (iterator2.hasNext()) {
            deviceManager.u(iterator2.next());
        }
        deviceManager.paused.set(false);
    }

    @Override
    public final void write(final byte[] array) {
        Utils.formatBytes(array);
        super.write(array);
    }
}
