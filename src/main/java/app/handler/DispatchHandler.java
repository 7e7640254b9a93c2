/*
 * Gives one class many small behaviours and picks one by an integer mode fixed at construction.
 * Each interface method switches on that mode: formatting seconds as minutes and seconds,
 * unwrapping and testing weak references, writing a default value into a response, reading the
 * installer package, choosing BLE log text, picking an executor, routing an ActionBundle to
 * device-manager work, and pruning old Realm records. A default branch catches every mode a switch
 * does not list. Nothing else is shared, so callers must build an instance with the mode whose
 * branch they need.
 */
package app.handler;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.velvono.xertebc.MainService;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import bundle.ActionBundle;
import app.fragment.callbacks.ResponseHandler;
import app.chart.format.AxisFormatter;
import dates.DateFormats;
import app.home.DispatchRunnable;
import io.realm.G_2;
import io.realm.Q_2;
import io.realm.RealmQuery;
import io.realm.internal.k_2;
import io.realm.internal.l_2;
import io.realm.internal.t_2;
import io.realm.x0_2;
import log.Logger2;
import model.TimestampedRecord;
import results.ResultCallback;
import app.model.realm.ResultListener;
import app.sensors2.BaseSensorDevice;
import app.sensors2.BikeDeviceManager;
import app.sensors2.BleScanManager;
import app.sensors2.DiscoveredDevice;
import singleton.StringResources;
import threads.MainThread;
import app.ui2.LabelConverter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import no.nordicsemi.android.ble.m_2;

import o4.j_2;

public final class DispatchHandler implements S4.d_2, k_2, l_2, AxisFormatter, L4.a_2, no.nordicsemi.android.ble.l_2, m_2, n4.d_2, LabelConverter, B5.c_2, B5.b_2, ResultCallback, ResultListener, app.model.realm.ResultCallback, p1.a_2 {
    /**
     * Read by every switch below and never changed, so an instance keeps the behaviour its
     * constructor chose; modes a switch does not list fall to that switch's default branch.
     */
    public final int mode;

    public DispatchHandler(int mode) {
        this.mode = mode;
    }

    /**
     * The device is not stored; only the mode is kept.
     */
    public DispatchHandler(BluetoothDevice device, int mode) {
        this.mode = mode;
    }

    /**
     * The device and the middle int are not stored; only the last argument becomes the mode.
     */
    public DispatchHandler(BluetoothDevice device, int ignored, int mode) {
        this.mode = mode;
    }

    private void onFailure(L4.b_2 provider) {
    }

    private void onEvent(Object value) {
    }

    @Override
    public String format(float value) {
        // The sign is stripped first so the floors work on the magnitude, e.g. -125.7 gives
        // minutes floor(2.095)=2 and seconds floor(125.7-120)=5, printed as "-2:05"; %02d pads
        // seconds to two digits.
        boolean negative = value < 0.0f;
        if (negative) {
            value = -value;
        }
        double dValue = (double) value;
        int minutes = (int) Math.floor(dValue / 60.0);
        int seconds = (int) Math.floor(dValue - (double)(minutes * 60));
        return String.format("%s%d:%02d", negative ? "-" : "", minutes, seconds);
    }

    @Override
    public Object apply(Object reference) {
        // Returns the referent, or null once it has been collected; input that is not a
        // WeakReference throws ClassCastException.
        return ((WeakReference)reference).get();
    }

    @Override
    public void onResult(ResponseHandler handler) {
        // Mode 24 stores the app start time under "appStartTime"; any other mode stores 0.0 under
        // "elevationGain".
        switch (mode) {
            case 24:
                handler.putLong(DateFormats.getAppStartTime(), "appStartTime");
                return;
            default:
                handler.putDouble(0.0, "elevationGain");
                return;
        }
    }

    @Override
    public String c(Context context) {
        // The package manager gives null when no installer is recorded, and that case yields an
        // empty string instead of a call to FirebaseCommonRegistrar.a.
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
    }

    @Override
    public void d(L4.b_2 provider) {
        // Mode 4 does nothing; any other mode calls provider.get(), where getClass fails with
        // NullPointerException on a null value, and then throws ClassCastException.
        switch (mode) {
            case 4:
                return;
            default:
                provider.get().getClass();
                throw new ClassCastException();
        }
    }

    @Override
    public String e() {
        // Picks a BLE log message by mode: 7, 8, or any other mode.
        switch (mode) {
            case 7:
                return "Refreshing device cache...";
            case 8:
                return "gatt.refresh() (hidden)";
            default:
                return "gatt.refresh() method not found";
        }
    }

    @Override
    public Object g(H0.f_2 container) {
        // Modes 17, 18 and 19 each read a different ExecutorsRegistrar field; any other mode
        // returns j_2.INSTANCE.
        switch (mode) {
            case 17:
                return ExecutorsRegistrar.a.get();
            case 18:
                return ExecutorsRegistrar.c.get();
            case 19:
                return ExecutorsRegistrar.b.get();
            default:
                return j_2.INSTANCE;
        }
    }

    /** Data the BLE manager's handler hands over is an ActionBundle. */
    @Override
    public void f(no.nordicsemi.android.ble.data.Data data) {
        // Data that is not an ActionBundle throws ClassCastException here.
        handle((ActionBundle) data);
    }

    /**
     * Each mode casts the bundle's first, second and third slots as it needs them: mode 5 uses all
     * three, modes 6, 11, 12 and the default only call update on the third, mode 10 defers it, 13
     * and 14 run the bundle, and 15 ignores it.
     */
    public void handle(ActionBundle action) {
        switch (mode) {
            case 5:
                {
                    // The scan manager marks the device connected before any sensor is started.
                    MainService mainService = (MainService) ((BikeDeviceManager) action.third).serviceRef.get();
                    // The discovered device travels in the bundle's second slot; its sensors and
                    // id are used below.
                    DiscoveredDevice device = (DiscoveredDevice) action.second;
                    ((BleScanManager) action.first).s(mainService, device);
                    // Each sensor is started one at a time, in the order of the device's list.
                    for (BaseSensorDevice sensor : (ArrayList<BaseSensorDevice>) device.getSensors()) {
                        sensor.onStart();
                    }
                    // A missing or empty id skips both the map entry and the log flush, so such
                    // devices are never recorded as connected.
                    if (!StringResources.isNullOrEmpty(device.deviceId)) {
                        // mark as connected
                        BleScanManager.DESCRIPTOR_MAP.put(device.deviceId, "connected");
                        Logger2.flush();
                    }
                    return;
                }
            case 6:
                ((BikeDeviceManager) action.third).update();
                return;
            case 10:
                // Rather than updating on the calling thread, this wraps the manager in a mode-22
                // DispatchRunnable posted to the main thread.
                MainThread.post(new DispatchRunnable(22, (BikeDeviceManager) action.third));
                return;
            case 11:
                ((BikeDeviceManager) action.third).update();
                return;
            case 12:
                ((BikeDeviceManager) action.third).update();
                return;
            case 13:
                // Modes 13 and 14 hand the work to the bundle's own run method.
                action.run();
                return;
            case 14:
                action.run();
                return;
            case 15:
                return;
            default:
                ((BikeDeviceManager) action.third).update();
                return;
        }
    }

    @Override
    public void onResult(Object realm) {
        // Only mode 28 does work; the argument must then be a Q_2, or the cast throws.
        switch (mode) {
            case 28:
                {
                    // Builds a query over TimestampedRecord using its timestamp field, then walks
                    // the results with G_2.
                    RealmQuery query = ((Q_2) realm).R(TimestampedRecord.class);
                    query.h("timestamp", 1);
                    x0_2 results = query.d();
                    t_2 iterator = new G_2(results);
                    while (iterator.hasNext()) {
                        TimestampedRecord record = (TimestampedRecord) iterator.next();
                        // The clock is read again for each record, so the cutoff moves forward
                        // slightly during a long pass.
                        long currentTimeMillis = System.currentTimeMillis();
                        // An exception for one record, such as a null timestamp, is printed and
                        // the loop continues with the next one.
                        try {
                            // drop records older than five days
                            if (currentTimeMillis - record.getTimestamp().getTime() > 432000000L) {
                                record.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public boolean test(Object reference) {
        // True while the referent is still reachable, which lets callers filter references before
        // unwrapping them with apply.
        return ((WeakReference)reference).get() != null;
    }
}
