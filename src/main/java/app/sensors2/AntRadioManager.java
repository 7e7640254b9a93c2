/*
 * Manages raw ANT channels through a bound ANT radio service. The constructor binds the service,
 * openChannel builds one shared controller, d starts a controller for a connected device from that
 * device's parsed settings, g closes the device's controller once the device is no longer
 * connected, and c tears everything down. Per-device controllers live in a SparseArray keyed by
 * the numeric device id, while the shared one sits in activeController. resetChannel closes the
 * shared controller before d asks for a channel. openChannel and d both read the channel provider
 * while holding lock.
 */
package app.sensors2;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.SparseArray;

import com.velvono.xertebc.MainService;
import com.dsi.ant.channel.AntChannel;
import com.dsi.ant.channel.AntChannelProvider;
import com.dsi.ant.channel.Capabilities;
import com.dsi.ant.channel.ChannelNotAvailableException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import app.connection.AntServiceConnection;
import app.dispatch.PayloadDispatcher;
import app.sync2.TaskDispatcher;
import app.tasks.TimerState;
import io.realm.A0_2;

public final class AntRadioManager extends A0_2 {
    public static final int NONE = 0;
    public boolean bound;
    public ChannelController activeController;
    public final WeakReference contextRef;
    public final PayloadDispatcher dispatcher;
    public final TimerState timerState;
    public final AntDeviceManager deviceOwner;
    public final AtomicBoolean ready = new AtomicBoolean(false);
    public final Object lock = new Object();
    public AntChannelProvider antChannelProvider = null;
    /**
     * Starts at 10 and drops to 0 on every resetChannel.
     */
    public int reconnectDelay = 10;
    /**
     * Both flags are fixed at false, so openChannel's controller puts device type 40 in its
     * channel id and leaves simulateGps off in its assignment.
     */
    public final Boolean fastChannel = false;
    public final Boolean extendedOptions = false;
    /**
     * Maps the integer parsed from a device's deviceId to its started ChannelController; c
     * iterates and clears it while holding this array's monitor.
     */
    public final SparseArray controllers = new SparseArray();
    public final AntServiceConnection serviceConnection = new AntServiceConnection(1, this);

    public AntRadioManager(MainService mainService, AntDeviceManager antDeviceManager) {
        super(mainService);
        TimerState timerState = new TimerState();
        timerState.records = new ArrayList();
        timerState.events = new ArrayList();
        timerState.startTime = System.currentTimeMillis();
        timerState.timer = new Timer();
        this.timerState = timerState;
        this.dispatcher = new PayloadDispatcher();
        this.contextRef = new WeakReference(mainService);
        this.deviceOwner = antDeviceManager;
        // Stores the version read from the service context in a static TaskDispatcher field,
        // shared by every instance.
        TaskDispatcher.antServiceVersion = TaskDispatcher.readAntServiceVersion(mainService);
        Intent intent = new Intent();
        intent.setClassName("", "com.dsi.ant.service.AntRadioService");
        intent.setAction("");
        // Flag 1 is Context.BIND_AUTO_CREATE; the result is kept in bound so that c only unbinds a
        // connection that was bound.
        boolean zBindService = mainService.bindService(intent, this.serviceConnection, 1);
        this.bound = zBindService;
        if (zBindService) {
            return;
        }
        // A failed bind can still leave the connection registered, so it is unbound anyway; if
        // nothing was registered, Android throws IllegalArgumentException, which is only printed.
        try {
            mainService.unbindService(this.serviceConnection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override // io.realm.A0_2
    public final void c(MainService mainService) {
        // After the base teardown, resetChannel closes the shared controller. Then every
        // per-device controller is closed under the array's monitor and the array is emptied.
        super.c(mainService);
        resetChannel();
        synchronized (this.controllers) {
            for (int i = 0; i < this.controllers.size(); i++) {
                ((ChannelController) this.controllers.valueAt(i)).close();
            }
            this.controllers.clear();
        }
        // Unbinds only when the constructor's bind succeeded, and clears the flag so a second c
        // call does not unbind again.
        if (this.bound) {
            try {
                mainService.unbindService(this.serviceConnection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            this.bound = false;
        }
        // With the provider gone, later openChannel and d calls get no channel and so create no
        // controller.
        this.antChannelProvider = null;
    }

    @Override // io.realm.A0_2
    public final void d(MainService mainService, Workout workout) {
        ChannelController channelControllerStart;
        // Returns without action when the result of k is null or the device is not connected; only
        // a connected device gets a channel.
        EncodedDevice encodedDevice = (EncodedDevice) k(workout);
        if (encodedDevice == null || !encodedDevice.isConnected()) {
            return;
        }
        // Settings come from the low 16 bits of deviceId and from bits 8 to 15 and the low 8 bits
        // of extra. For example, deviceId 70000 gives 4464, and extra 30721 gives 120 and 1. A
        // non-numeric string throws NumberFormatException before any channel is touched.
        ChannelSettings channelSettingsA = encodedDevice.parseConfig();
        // The shared controller is closed and ready cleared before a per-device channel is
        // requested.
        resetChannel();
        synchronized (this.lock) {
            channelControllerStart = null;
            AntChannel antChannelA = null;
            try {
                AntChannelProvider antChannelProvider = this.antChannelProvider;
                if (antChannelProvider != null) {
                    try {
                        // A RemoteException is swallowed and a ChannelNotAvailableException is
                        // printed; both leave the channel null, so no controller is made.
                        antChannelA = antChannelProvider.a((Context) this.contextRef.get(), null);
                    } catch (RemoteException unused) {
                    }
                }
            } catch (ChannelNotAvailableException e) {
                e.printStackTrace();
            }
            if (antChannelA != null) {
                ChannelController channelController = new ChannelController(antChannelA, channelSettingsA, new ChannelDataHandler(this, channelSettingsA, encodedDevice), false, false);
                // A controller whose start returns false is closed at once and never stored.
                if (!channelController.start()) {
                    channelController.close();
                } else {
                    channelControllerStart = channelController;
                }
            }
        }
        if (channelControllerStart != null) {
            // Registration happens outside the lock and only for a started controller: t is called
            // for the device, then the controller is stored. The key is the full parsed deviceId,
            // e.g. 70000, not the 16-bit 4464 held in the settings.
            t(encodedDevice);
            this.controllers.put(Integer.parseInt(encodedDevice.deviceId), channelControllerStart);
        }
    }

    @Override // io.realm.A0_2
    public final void g(MainService mainService, Workout workout) {
        EncodedDevice encodedDevice = (EncodedDevice) k(workout);
        // Acts only on a device that exists and is no longer connected, the reverse of d's check.
        if (encodedDevice == null || encodedDevice.isConnected()) {
            return;
        }
        int iIntValue = Integer.parseInt(encodedDevice.deviceId);
        SparseArray sparseArray = this.controllers;
        ChannelController channelController = (ChannelController) sparseArray.get(iIntValue);
        // When no controller is stored for that id, u is not called and nothing changes.
        if (channelController != null) {
            channelController.close();
            sparseArray.remove(Integer.parseInt(encodedDevice.deviceId));
            u(encodedDevice);
        }
    }

    public final void openChannel() {
        synchronized (this.lock) {
            // Only one shared controller exists at a time; a call while it is set does nothing
            // until resetChannel clears it.
            if (this.activeController == null) {
                AntChannel antChannelA = null;
                if (this.antChannelProvider != null) {
                    try {
                        Capabilities capabilities = new Capabilities();
                        // The capabilities request sets flag p before asking the provider; either
                        // exception just leaves no channel and no controller.
                        capabilities.p = true;
                        antChannelA = this.antChannelProvider.a((Context) this.contextRef.get(), capabilities);
                    } catch (RemoteException | ChannelNotAvailableException e) {
                        antChannelA = null;
                    }
                }
                if (antChannelA != null) {
                    ChannelCallback channelCallback = new ChannelCallback(this);
                    // The settings argument is null, so only open and stop are used on this
                    // controller; start reads those settings.
                    this.activeController = new ChannelController(antChannelA, null, channelCallback, this.extendedOptions.booleanValue(), this.fastChannel.booleanValue());
                    // open configures the channel first, then stop calls the channel's c and marks
                    // the controller closed.
                    this.activeController.open();
                    this.activeController.stop();
                }
            }
        }
    }

    public final void resetChannel() {
        // ready is cleared and reconnectDelay zeroed even when no shared controller exists.
        this.ready.set(false);
        this.reconnectDelay = 0;
        ChannelController channelController = this.activeController;
        if (channelController != null) {
            channelController.close();
            // Nulling the field lets the next openChannel build a fresh controller.
            this.activeController = null;
        }
    }
}
