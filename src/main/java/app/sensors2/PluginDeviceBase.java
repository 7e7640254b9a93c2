/*
 * Base for ANT+ plugin sensors that react to access results and device state changes. handleState
 * uses the state and the access result to pick one path: pass an unpaired device to the manager's
 * s, run a ConnectTask for its request, or schedule a delayed PostTask. release closes the plugin
 * handle. State changes arrive through onDeviceStateChange and move to AsyncTask's executor.
 * onResultReceived runs handleState directly and, for a failed request, has the manager run g and
 * then d on the session.
 */
package app.sensors2;

import android.os.AsyncTask;

import com.velvono.xertebc.MainService;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.lang.ref.Reference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.Logger2;
import app.tasks.PostTask;

public abstract class PluginDeviceBase extends SensorBase implements AntPluginPcc.IPluginAccessResultReceiver, AntPluginPcc.IDeviceStateChangeReceiver {
    public PccReleaseHandle releaseHandle;
    /**
     * Starts false and turns true in release; once set, handleState skips the ConnectTask branch
     * and onResultReceived stops before retrying.
     */
    public boolean released;

    public PluginDeviceBase(MainService mainService) {
        super(mainService);
        this.released = false;
    }

    public final void handleState(DeviceState deviceState, RequestAccessResult requestAccessResult) {
        String.valueOf(this.session);
        deviceState.toString();
        MainService service = getService();
        MainService service2 = getService();
        AntDeviceManager antDeviceManager = service2 != null ? service2.antDeviceManager : null;
        SavedDevice savedDevice = this.session;
        // An unpaired session that is tracking or searching goes to the manager's s; every other
        // state except DEAD ends the method without action.
        if (savedDevice != null && !savedDevice.isPaired() && (DeviceState.TRACKING.equals(deviceState) || DeviceState.SEARCHING.equals(deviceState))) {
            if (this.session != null) {
                Logger2.log();
            }
            if (antDeviceManager != null) {
                antDeviceManager.s(getService(), this.session);
                return;
            }
            return;
        }
        if (!DeviceState.DEAD.equals(deviceState)) {
            return;
        }
        Workout workout = this.session;
        if (workout != null) {
            Logger2.log();
        }
        // A DEAD state after SEARCH_TIMEOUT or CHANNEL_NOT_AVAILABLE, or on an already released
        // instance, takes the delayed path below. A DEAD state after, say, SUCCESS with released
        // still false takes this branch.
        if (!this.released && !RequestAccessResult.SEARCH_TIMEOUT.equals(requestAccessResult) && !RequestAccessResult.CHANNEL_NOT_AVAILABLE.equals(requestAccessResult)) {
            if (workout != null) {
                Logger2.log();
            }
            release();
            if (antDeviceManager != null) {
                ConnectRequest connectRequestK = (ConnectRequest) antDeviceManager.k(this.session);
                if (service != null && connectRequestK != null) {
                    antDeviceManager.t(workout);
                    // When a ConnectRequest was found, t is called for the session. It is called
                    // again for the request, followed by a ConnectTask, only while the manager's e
                    // flag is false.
                    if (!((AtomicBoolean) antDeviceManager.e).get()) {
                        antDeviceManager.t(connectRequestK);
                        new ConnectTask(antDeviceManager, connectRequestK, service).execute(new Void[0]);
                    }
                }
            }
            return;
        }
        // Reached when already released or when access failed by timeout or an unavailable
        // channel; release runs here too.
        release();
        SavedDevice currentDevice = this.session;
        if (currentDevice != null && !currentDevice.isConnected() && antDeviceManager != null) {
            PostTask postTask = new PostTask(this, 5, antDeviceManager);
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            // A PostTask of kind 5 is scheduled 1000 ms later, and only for an existing session
            // that is not connected when a manager is available.
            antDeviceManager.scheduler.schedule(postTask, 1000L, timeUnit);
        }
    }

    @Override // app.sensors2.SensorBase
    public void release() {
        SavedDevice savedDevice = this.session;
        (savedDevice != null ? Integer.valueOf(savedDevice.getDeviceNumber()) : "").toString();
        Logger2.log();
        // The flag is set before the handle is closed, so the instance counts as released even
        // when no handle was set.
        this.released = true;
        PccReleaseHandle pccReleaseHandle = this.releaseHandle;
        if (pccReleaseHandle != null) {
            pccReleaseHandle.close();
        }
    }

    @Override // com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.IDeviceStateChangeReceiver
    public void onDeviceStateChange(DeviceState deviceState) {
        // Moves state handling off the plugin's callback thread onto AsyncTask's serial executor,
        // wrapped as a PostTask of kind 6.
        AsyncTask.execute(new PostTask(this, 6, deviceState));
    }

    @Override // com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc.IPluginAccessResultReceiver
    public void onResultReceived(AntPluginPcc antPluginPcc, RequestAccessResult requestAccessResult, DeviceState deviceState) {
        // handleState runs for every result, before the success check.
        handleState(deviceState, requestAccessResult);
        boolean z = requestAccessResult == RequestAccessResult.SUCCESS;
        // Success, a missing adapter or an already released instance end here; any other result
        // closes the handle and retries through the manager.
        if (z || requestAccessResult == RequestAccessResult.ADAPTER_NOT_DETECTED || this.released) {
            return;
        }
        // releaseHandle must be set before a failing result arrives, because it is closed here
        // without a null check.
        this.releaseHandle.close();
        AntDeviceManager antDeviceManager = null;
        MainService service = getService();
        if (service != null) {
            antDeviceManager = service.antDeviceManager;
        }
        if (antDeviceManager != null) {
            Reference reference = this.serviceRef;
            // g runs before d, and both get the service from serviceRef, which may already be
            // null.
            antDeviceManager.g((MainService) reference.get(), this.session);
            antDeviceManager.d((MainService) reference.get(), this.session);
        }
    }
}
