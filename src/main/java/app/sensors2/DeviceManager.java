/*
 * Drives ANT devices through a ConfigurationTask held weakly in listenerRef, which supplies a list
 * of free channel numbers and a write method for raw bytes. d claims a free channel for a device
 * in state 1, writes an 11-byte little-endian command, and records a DeviceEntry in
 * connectedDevices under the device key. g posts a BackgroundTask on the handler for a device
 * whose state is not 1. c unregisters the poller, clears closing, passes each entry's
 * BatteryEventTask to addSetpoint, and drops the handler so g posts nothing afterwards.
 */
package app.sensors2;

import android.os.Handler;
import android.util.Log;

import ant.BatteryEventTask;
import callbacks.EventCallback;
import app.util2.ListenerRegistration;
import subscriptions.Subscription;
import app.home.ui.BackgroundTask;
import util.SyncLock;

import com.velvono.xertebc.MainService;

import sensors.SensorHub;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DeviceManager extends SensorHub {

    public        ControlMode scheduler;
    public        Handler            handler;
    public        WeakReference      listenerRef;
    public final  ArrayList pending;
    public final  SyncLock       connectLock    = new SyncLock();
    public        app.reactive.observers.Subscription       scanner;
    public final  ListenerRegistration poller;
    /**
     * Keyed by SavedDevice.getKey(), the device id followed by extra.
     */
    public final  HashMap<String, DeviceEntry> connectedDevices;
    public final  AtomicBoolean paused   = new AtomicBoolean(false);

    public final  AtomicBoolean closing = new AtomicBoolean(false);

    public DeviceManager(MainService ctx) {
        super(ctx);
        handler         = new Handler(ctx.handlerThread.getLooper());
        // The reference starts empty, so getListener returns null and d and g do nothing until a
        // listener is set.
        WeakReference ref = new WeakReference(null);
        listenerRef = ref;
        pending     = new ArrayList();
        // Subscribes to MODE_CODEC events with an EventCallback. c unregisters it.
        poller = ControlMode.MODE_CODEC.subscribe(new EventCallback(20, this));
        connectedDevices = new HashMap();

    }

    @Override
    public final void c(MainService ctx) {
        super.c(ctx);

        this.poller.unregister();
        clearClosing();
        Iterator it = connectedDevices.values().iterator();
        while (it.hasNext()) {
            DeviceEntry lastKey = (DeviceEntry) it.next();
            ConfigurationTask listener = getListener();
            if (listener != null)
                listener.addSetpoint(lastKey.settings);
        }
        // With the handler null, g's check fails from here on.
        handler = null;
    }

    @Override
    public final void d(MainService ctx, Workout identifier) {
        FixedDevice lastKey = (FixedDevice) k(identifier);
        ConfigurationTask connectionTimer = getListener();
        // Requires device state 1, the superclass flag e false, and a live listener.
        if (lastKey != null && lastKey.getState() == 1 && !((AtomicBoolean) super.e).get() && connectionTimer != null) {
            List freeChannels = connectionTimer.values;
            // Removing the first free channel from the listener's list claims it. An empty list
            // yields null, and no command is sent.
            Integer channel = (Integer) (freeChannels.isEmpty() ? null : freeChannels.remove(0));
            if (channel != null) {
                int k = channel.intValue();
                t(lastKey);
                // If the key already had an entry, that entry is dropped, logged, and its
                // BatteryEventTask handed to addSetpoint before the new entry replaces it.
                DeviceEntry channels_list = connectedDevices.remove(lastKey.getKey());
                if (channels_list != null) {
                    SavedDevice previous = channels_list.device;
                    BatteryEventTask dataBlk = channels_list.settings;
                    Log.wtf("K0", "#test connecting device that was already connected??? " + lastKey.getKey() + " " + lastKey.name + " " + k + " vs. " + previous.getKey() + " " + previous.name + " " + dataBlk.channel);
                    connectionTimer.addSetpoint(dataBlk);
                }

                String typestr = lastKey.extra;
                // extra and deviceId must be decimal integers. The high byte of the low 16 bits of
                // extra is the type, and the low byte is sent separately. For example, "2840" is
                // 0x0B18, which gives type 11, low byte 24 and period 8182.
                int type = Integer.parseInt(typestr);
                String addrStr = lastKey.deviceId;
                int addr = Integer.parseInt(addrStr) & 0xFFFF;
                int ant_type = (type & 0xff00) >> 8;
                // Type 17 and unlisted types keep 8192. The listed types override it.
                int period = 8192;
                switch (ant_type) {
                    case 11:
                        period = 8182;
                        break;
                    case 17:
                        break;
                    case 40:
                        period = 4084;
                        break;
                    case 120:
                        period = 8070;
                        break;
                    case 121:
                        period = 8086;
                        break;
                    case 122:
                        period = 8102;
                        break;
                    case 123:
                        period = 8118;
                        break;
                    default:
                        break;
                }
                int ant_wtf = type & 0xff;
                BatteryEventTask blkKey = new BatteryEventTask(k, ant_wtf, ant_type, period, addr);
                DataSource sensor;
                // Maps 11 to POW, 17 to FEC, 40 to RADAR, 120 to HRM, and 121 to 123 to CAD.
                // Anything else maps to UNKNOWN.
                if (ant_type == 11)
                    sensor = DataSource.POW;
                else if (ant_type == 17)
                    sensor = DataSource.FEC;
                else if (ant_type == 40)
                    sensor = DataSource.RADAR;
                else if (ant_type != 120) {
                    if (ant_type != 121 && ant_type != 122 && ant_type != 123)
                        sensor = DataSource.UNKNOWN;
                    else
                        sensor = DataSource.CAD;
                } else
                    sensor = DataSource.HRM;

                DeviceEntry antDevice = new DeviceEntry(identifier, sensor, blkKey);
                // Layout: 0x25, channel, device number (2 bytes little-endian), type, period (2
                // bytes little-endian), low type byte, 0x39, 0, 1. That is 11 bytes in all. Device
                // 0x1234 is sent as 34 12.
                byte[] data = ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN)
                        .put((byte)0x25)
                        .put((byte) k)
                        .putShort((short)addr)
                        .put((byte)ant_type)
                        .putShort((short)period)
                        .put((byte)ant_wtf)
                        .put((byte)0x39)
                        .put((byte)0)
                        .put((byte)1).array();
                // The command is written before the entry is stored, so the map holds only devices
                // whose command was sent.
                connectionTimer.write(data);
                connectedDevices.put(lastKey.getKey(), antDevice);
            }
        }
    }

    @Override
    public final void g(MainService ctx, Workout identifier) {
        FixedDevice lastKey = (FixedDevice) k(identifier);
        ConfigurationTask connectionTimer = getListener();
        Handler handler = this.handler;
        if (lastKey != null && !lastKey.isConnected() && handler != null && connectionTimer != null) {
            // The connection work runs later on the handler's thread, not in this call.
            handler.post(new BackgroundTask(this, lastKey, connectionTimer, ctx));
        }
    }

    public final void clearClosing() {
        closing.set(false);
    }

    /**
     * Null while no listener is set or after the referent has been collected.
     */
    public final ConfigurationTask getListener() {
        return (ConfigurationTask)listenerRef.get();
    }
}
