/*
 * Runs setup steps for the device manager once the main service is available, selected by an
 * action code. It also serves as an Acceptor that posts a data-update notification to the main
 * thread. Action 0 builds the manager's groups, subscribes once to the merged event streams of the
 * service's device sources, has the service run task 2 and restarts the manager's timer. Any other
 * action starts the ANT radio when it is not up yet, and may then release the manager.
 */
package app.sensors;

import app.metric.DelayedTask;

import app.ui2.ResultConsumer;
import app.ui2.ServiceTask;

import app.util2.PermissionHelper;
import app.util2.ServiceAttachable;

import com.velvono.xertebc.MainService;

import io.realm.A0_2;

import j$.util.Objects;

import java.util.Timer;

import subscriptions.Subscription;

import sinks.DataSink;

import streams.Source;

import reactive.Observable;

import prefs.PreferenceStore;

import logging.Logger2;

import functions.Acceptor;

public final class SensorSetupTask implements ServiceAttachable, Acceptor {
    public final int action;
    public final DeviceManager owner;

    public SensorSetupTask(DeviceManager dbb, int action) {
        this.action = action;
        this.owner = dbb;
    }

    /**
     * The long argument is ignored, and this form always builds action 0.
     */
    public SensorSetupTask(DeviceManager dbb, long l) {
        this.action = 0;
        this.owner = dbb;
    }

    @Override
    public void accept(Object object) {
        // Posts SensorNotifyTask with action 4 for the owner on the main thread, which delivers
        // onDataUpdated to the owner's listeners.
        DeviceManager dbb = (DeviceManager)object;
        DeviceManager owner = this.owner;
        PermissionHelper.runOnMainThread(new SensorNotifyTask(owner, 4));
    }

    @Override
    public void attachService(MainService mainService) {
        switch (this.action) {
            case 0: {
                DeviceManager dbb = this.owner;
                dbb.initGroups();
                // The subscription is built only while session is null, so repeated setup runs do
                // not subscribe twice. If the BLE scan manager is missing, session stays null and
                // the next run tries again.
                if (dbb.session == null) {
                    ServiceStopTask task = new ServiceStopTask(dbb, 3);
                    Subscription subscription;
                    if (mainService.bleScanManager != null) {
                        boolean antOff = PreferenceStore.getBoolean("antOff");
                        DataSink sink = mainService.primaryCallbacks;
                        // With ANT not turned off by preference and an ANT device manager present,
                        // the ANT streams join the merge, and the radio manager's stream is added
                        // only when it exists. Both branches merge the result with the primary
                        // callbacks sink and differ only in the ResultConsumer mode, 0 or 1.
                        if (!antOff && mainService.antDeviceManager != null) {
                            Observable merged = Observable.merge((Source) mainService.bleScanManager.b, (Source) mainService.deviceManager.b);
                            A0_2 radio = mainService.antRadioManager;
                            Observable all = Observable.mergeArray(merged,
                                    radio != null ? Observable.merge((Source) mainService.antDeviceManager.b, (Source) radio.b) : (Source) mainService.antDeviceManager.b,
                                    (Source) mainService.powerHub.b, (Source) mainService.locationSource.b);
                            Objects.requireNonNull(sink, "other is null");
                            subscription = Observable.merge(all, sink).subscribe(new ResultConsumer(task, 0));
                        } else {
                            Observable all = Observable.mergeArray((Source) mainService.bleScanManager.b, (Source) mainService.deviceManager.b,
                                    (Source) mainService.powerHub.b, (Source) mainService.locationSource.b);
                            Objects.requireNonNull(sink, "other is null");
                            subscription = Observable.merge(all, sink).subscribe(new ResultConsumer(task, 1));
                        }
                    } else {
                        subscription = null;
                    }
                    dbb.session = subscription;
                }
                mainService.getClass();
                PermissionHelper.runOnMainThread(new ServiceTask(mainService, 2));
                // Restart the two-minute timer
                Timer timer = dbb.timer;
                // Cancelling the old timer before replacing it stops an earlier schedule from also
                // firing its DelayedTask.
                if (timer != null) {
                    timer.cancel();
                }
                (dbb.timer = new Timer()).schedule(new DelayedTask(1, dbb), 120000L);
                Logger2.log();
                return;
            }
            default: {
                DeviceManager dbb = this.owner;
                // An existing radio manager ends this step. Otherwise the radio is started and, if
                // the manager's refreshing flag is set, the manager is released.
                if (mainService.antRadioManager != null) return;
                mainService.startRadio();
                if (!dbb.refreshing.get()) return;
                dbb.release();
                return;
            }
        }
    }
}
