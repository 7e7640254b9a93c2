/*
 * One BroadcastReceiver type that runs one of seven unrelated handlers, with kind fixed at
 * construction choosing the handler and target cast to the type that handler needs. Kind 0 flags a
 * RecordingActivity, 1 refreshes a workout rest view, 2 forwards to a BroadcastClient, 3 checks a
 * Bluetooth device, 4 auto-starts a session, 5 serves analytics triggers, and any other kind
 * restarts BLE scanning when the adapter changes state. A target of the wrong type for its kind
 * fails with ClassCastException on the first broadcast it handles.
 */
package app.home.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.home.RecordingActivity;
import com.velvono.xertebc.workout.ui.IntervalTargetView;
import com.google.android.gms.internal.measurement.i4_2;

import app.fitness.ui.SensorWorkoutFragment;
import app.home.DispatchRunnable;
import app.sensors2.BleScanManager;
import app.session.Session;
import app.session.SessionStore;
import app.ui2.ResetRunnable;
import app.ui2.SessionManager;
import app.util2.PermissionHelper;
import events.BroadcastClient;
import io.realm.N_2;
import logging.Logger2;
import measurement.AnalyticsLogger;
import measurement.AnalyticsReceiver;
import measurement.AnalyticsTaskQueue;
import measurement.MeasurementFlags;
import no.nordicsemi.android.ble.b_2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EventReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public EventReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Object obj = this.target;
        switch (this.kind) {
            // Any broadcast at all sets skipResumeAnimation; the intent is not inspected.
            case 0:
                ((RecordingActivity) obj).skipResumeAnimation = true;
                return;
            case 1:
                // Action matching ignores case; when the rest view is null nothing happens.
                if ("intervalTenSecondWarning".equalsIgnoreCase(intent.getAction())) {
                    IntervalTargetView restView = ((SensorWorkoutFragment) obj).restView;
                    if (restView != null) {
                        restView.refresh();
                    }
                }
                return;
            case 2:
                ((BroadcastClient) obj).onBroadcast();
                return;
            case 3:
                // Compares the device in the intent by address with the BluetoothDevice reached
                // through manager.b.d; a missing extra, a null on either side, or a different
                // address returns at once.
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                b_2 manager = (b_2) obj;
                BluetoothDevice bluetoothDevice2 = manager.b.d;
                if (bluetoothDevice2 == null || bluetoothDevice == null || !bluetoothDevice.getAddress().equals(bluetoothDevice2.getAddress())) {
                    return;
                }
                int intExtra = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", 0);
                intent.getIntExtra("android.bluetooth.device.extra.PAIRING_KEY", -1);
                switch (intExtra) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        break;
                    default:
                        new StringBuilder("UNKNOWN (").append(intExtra).append(")");
                        break;
                }
                return;
            case 4:
                SessionManager sessionManager = (SessionManager) obj;
                // getClass() throws NullPointerException here if the target is null, before the
                // action is checked.
                sessionManager.getClass();
                if ("sessionAutoStarting".equalsIgnoreCase(intent.getAction())) {
                    Session currentSession = SessionStore.getInstance().getCurrentSession();
                    if (currentSession != null) {
                        // Foreground state comes from the XertApp behind MainService; with no
                        // service instance it counts as background and the handler returns.
                        Context serviceContext = MainService.getInstance();
                        XertApp xertApp = serviceContext != null ? (XertApp) serviceContext.getApplicationContext() : null;
                        boolean inForeground = xertApp != null && xertApp.inForeground;
                        Logger2.trace();
                        if (!inForeground) {
                            return;
                        }
                        MainService mainService = MainService.getInstance();
                        XertApp.hasActiveSession();
                        // Order decides the path: a session with a workout loads it, otherwise an
                        // already active session resumes, and only when neither holds is a new
                        // session started.
                        if (currentSession.hasWorkout()) {
                            // MultiTask kind 10 carries the manager, service and session into the
                            // load call.
                            currentSession.loadWorkout(new MultiTask(sessionManager, mainService, currentSession, 10));
                            return;
                        } else if (XertApp.hasActiveSession()) {
                            SessionManager.resumeActiveSession();
                            return;
                        } else {
                            sessionManager.startSession(mainService, true, new ResetRunnable(sessionManager, 1));
                            return;
                        }
                    }
                    return;
                }
                return;
            case 5:
                AnalyticsReceiver analyticsReceiver = (AnalyticsReceiver) obj;
                // Each bad input, whether a null intent, a null action or an unknown action, logs
                // a warning and stops; checkInitialized runs on the logger before every use.
                if (intent == null) {
                    AnalyticsLogger logger = analyticsReceiver.logger;
                    AnalyticsReceiver.checkInitialized(logger);
                    logger.warning.log("App receiver called with null intent");
                    return;
                }
                String action = intent.getAction();
                if (action == null) {
                    AnalyticsLogger logger = analyticsReceiver.logger;
                    AnalyticsReceiver.checkInitialized(logger);
                    logger.warning.log("App receiver called with null action");
                    return;
                } else if (!action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                    AnalyticsLogger logger = analyticsReceiver.logger;
                    AnalyticsReceiver.checkInitialized(logger);
                    logger.warning.log("App receiver called with unknown action");
                    return;
                } else {
                    i4_2.a();
                    // Even the expected action is ignored unless the TRIGGERS flag is enabled in
                    // the receiver's config.
                    if (!analyticsReceiver.config.isEnabled(null, MeasurementFlags.TRIGGERS)) {
                        return;
                    }
                    AnalyticsLogger logger = analyticsReceiver.logger;
                    AnalyticsReceiver.checkInitialized(logger);
                    logger.debug.log("App receiver notified triggers are available");
                    AnalyticsTaskQueue analyticsTaskQueue = analyticsReceiver.taskQueue;
                    AnalyticsReceiver.checkInitialized(analyticsTaskQueue);
                    // The work is queued rather than run here; the task gets the receiver through
                    // its p field before posting.
                    N_2 task = new N_2(23);
                    task.p = analyticsReceiver;
                    analyticsTaskQueue.post(task);
                    return;
                }
            default:
                if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction())) {
                    BleScanManager bleScanManager = (BleScanManager) obj;
                    // Returns early while the AtomicBoolean in the manager's field e is set.
                    if (((AtomicBoolean) bleScanManager.e).get()) {
                        return;
                    }
                    BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    // The service reference is resolved before the adapter null check, for every
                    // state change that gets this far.
                    MainService service = XertApp.appRef(context).get().getServiceRef();
                    if (defaultAdapter != null) {
                        defaultAdapter.getState();
                        // Only state 12 goes on; other states end the handler.
                        if (defaultAdapter.getState() == 12) {
                            // A DispatchRunnable of kind 21 with this receiver and the service
                            // runs after a delay of 1000, while a scan already running is
                            // restarted at once by stopping it before starting again with the
                            // service.
                            PermissionHelper.runDelayed(new DispatchRunnable(this, 21, service), 1000L);
                            if (bleScanManager.scanning.get()) {
                                bleScanManager.stopScan();
                                bleScanManager.startScan(service);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Analytics shortcut: fixes kind at 5 so onReceive takes the analytics branch for the given
     * receiver.
     */
    public EventReceiver(AnalyticsReceiver analyticsReceiver) {
        this.kind = 5;
        this.target = analyticsReceiver;
    }
}
