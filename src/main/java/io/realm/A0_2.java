package io.realm;

import com.velvono.xertebc.MainService;

import j$.util.concurrent.ConcurrentHashMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.sensors2.CachedDevice;
import app.sensors2.DeviceRecord;
import app.sensors2.SavedDevice;
import app.sensors2.Workout;
import app.session.SessionManager;

/**
 * Base of the sensor managers. a maps each known device's key to the device, b and c are the one
 * stream device changes are published on (b to subscribe, c to publish), and e is set while the
 * manager is stopped. Subclasses connect (d) and disconnect (g) devices; the state steps t
 * (connecting), s (connected) and u (available again) publish the device each time.
 */
public abstract class A0_2 {
    public final Object a = new ConcurrentHashMap();
    public final Object b;
    public final Object c;
    public final Object e = new AtomicBoolean(false);
    private final WeakReference<MainService> service;

    public A0_2(MainService service) {
        this.service = new WeakReference<>(service);
        sink.DataSink events = new sink.DataSink();
        this.b = events;
        this.c = events;
    }

    /**
     * The device records the current session keeps, in storage order.
     */
    public static ArrayList n() {
        ArrayList records = new ArrayList();
        String session = SessionManager.getInstance().getCurrentSession().getSessionId();
        Realm realm = Realm.getDefaultInstance();
        for (CachedDevice cached : realm.where(CachedDevice.class).equalTo("connectionKey", session).findAll()) {
            DeviceRecord record = new DeviceRecord();
            record.loadFromRealm(cached);
            records.add(record);
        }
        realm.close();
        return records;
    }

    /** Stops the manager: later connect requests are ignored until i() restarts it. */
    public void c(MainService service) {
        ((AtomicBoolean) e).set(true);
    }

    public void stop(MainService service) {
        c(service);
    }

    /** Restarts a stopped manager. */
    public void i() {
        ((AtomicBoolean) e).set(false);
    }

    /** Connects device. */
    public abstract void d(MainService service, Workout device);

    /** Disconnects device. */
    public abstract void g(MainService service, Workout device);

    /** The known device with the same key as device, or null. */
    public final Workout k(Workout device) {
        return (Workout) ((ConcurrentHashMap) a).get(device.getKey());
    }

    /** The known device a stored record stands for, or null. */
    public final Workout j(DeviceRecord record) {
        return (Workout) ((ConcurrentHashMap) a).get(record.getKey());
    }

    /**
     * Connects device through the service this manager belongs to, if that is still running,
     * with the sensors chosen for it as stored (a pairing or a forget has just changed them).
     */
    public final void v(Workout device) {
        MainService current = service.get();
        if (current != null) {
            device.loadState();
            d(current, device);
        }
    }

    /**
     * Saves device as chosen for the session and returns its record, with its partner's (the
     * other side of a left/right pair) when it has one.
     */
    public DeviceRecord[] o(MainService service, Workout device) {
        device.saveToRealm();
        if (device.partner != null) {
            return new DeviceRecord[]{device.toRecord(), device.partner.toRecord()};
        }
        return new DeviceRecord[]{device.toRecord()};
    }

    public final void t(Workout device) {
        step(device, 2, false);
    }

    public final void s(MainService service, Workout device) {
        step(device, SavedDevice.STATE_CONNECTED, true);
    }

    public final void u(Workout device) {
        step(device, SavedDevice.STATE_AVAILABLE, false);
    }

    /** The known devices by key, as a map. */
    public final java.util.Map<String, Workout> getMDevices() {
        return (ConcurrentHashMap<String, Workout>) a;
    }

    public final Workout findDevice(Workout device) {
        return k(device);
    }

    public final void connect(MainService service, Workout device) {
        d(service, device);
    }

    /** Disconnects device through the service this manager belongs to, if that is still running. */
    public final void disconnect(Workout device) {
        MainService current = service.get();
        if (current != null) {
            g(current, device);
        }
    }

    /** Told of a device that changed; it is published on the device stream. */
    public interface DeviceListener {
        void onDeviceChanged(Workout device);
    }

    public final DeviceListener getDeviceListener() {
        return device -> ((sink.DataSink) c).publish(device);
    }

    private void step(Workout device, int state, boolean connected) {
        device.setState(state);
        device.connected = connected;
        ((sink.DataSink) c).publish(device);
    }
}
