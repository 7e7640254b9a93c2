/*
 * Runs Bluetooth LE discovery and per-device connections for the service. The static
 * DESCRIPTOR_MAP gives each known service UUID its list of characteristic factories. startScan and
 * stopScan drive a single BleScanCallback at a time, d opens a BikeDeviceManager connection and
 * records it in connections, and g, disconnectAll and c tear connections down. connections is
 * guarded by synchronizing on itself, and work is posted to a Handler on the service thread. o
 * also pairs power devices whose names look like a left/right set.
 */
package app.sensors2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import app.base.ExploreHelperBase;
import app.home.DispatchRunnable;
import app.home.ui.EventReceiver;
import app.math.MathUtil;
import app.persistence.PairingTransaction;
import sink.DataSink;
import app.session.SessionManager;
import app.ui2.Utils;
import app.util2.MultiTask;

import com.velvono.xertebc.MainService;

import io.realm.Q_2;

import j$.util.concurrent.ConcurrentHashMap;

import no.nordicsemi.android.ble.b_2;
import no.nordicsemi.android.ble.n_2;
import no.nordicsemi.android.ble.o_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BleScanManager extends io.realm.A0_2 {
    public static final UUID SERVICE_UUID = MathUtil.uuidFromShort(0x2902);
    public static final HashMap CHARACTERISTIC_MAP;
    public static final HashMap DESCRIPTOR_MAP;
    public BleScanCallback scanCallback;
    public final EventReceiver receiver;
    /**
     * Keyed by the device id string, and read and changed under synchronized (connections).
     */
    public final HashMap<String, BikeDeviceManager> connections;
    public final Handler handler;
    /**
     * Set by startScan and cleared by stopScan before any other check. It therefore reflects the
     * requested state, not whether a scan is really running.
     */
    public final AtomicBoolean scanning;

        static {
            DESCRIPTOR_MAP = new HashMap<>();
            CHARACTERISTIC_MAP = new HashMap<>();
            // Each list holds the factories for one service's characteristics and is stored under
            // that service's UUID from BleUuids.
            final ArrayList list0 = new ArrayList<>();
            list0.add(new SensorFactory(SensorUuids.CSC_MEASUREMENT_UUID, 5));
            DESCRIPTOR_MAP.put(BleUuids.CYCLING_SPEED_CADENCE_SERVICE, list0);
            final ArrayList list1 = new ArrayList<>();
            list1.add(new SensorFactory(SensorUuids.POWER_MEASUREMENT_UUID, 6));
            list1.add(new SensorFactory(SensorUuids.POWER_FEATURE_UUID, 7));
            list1.add(new BleServiceFactory(SensorUuids.CSC_FEATURE_UUID, 1));
            list1.add(new BleServiceFactory(SensorUuids.SENSOR_LOCATION_UUID, 2));
            list1.add(new SensorFactory2(SensorUuids.PRIMARY_SERVICE_UUID, 0));
            list1.add(new SensorFactory2(SensorUuids.POWER_CONTROL_UUID, 1));
            DESCRIPTOR_MAP.put(BleUuids.CYCLING_POWER_SERVICE, list1);
            final ArrayList list2 = new ArrayList<>();
            list2.add(new SensorFactory(SensorUuids.FEC_CONTROL_UUID, 8));
            list2.add(new SensorFactory2(SensorUuids.RADAR_UUID, 2));
            DESCRIPTOR_MAP.put(BleUuids.FITNESS_MACHINE_SERVICE, list2);
            final ArrayList list3 = new ArrayList<>();
            list3.add(new SensorFactory(SensorUuids.NORDIC_UART_SERVICE_UUID, 0));
            list3.add(new FitnessBleDevice(SensorUuids.NORDIC_UART_RX_UUID));
            DESCRIPTOR_MAP.put(BleUuids.UART_SERVICE, list3);
            final ArrayList list4 = new ArrayList<>();
            list4.add(new SensorFactory(SensorUuids.HEART_RATE_MEASUREMENT_UUID, 1));
            DESCRIPTOR_MAP.put(BleUuids.HEART_RATE_SERVICE, list4);
            final ArrayList list5 = new ArrayList<>();
            list5.add(new BleServiceFactory(SensorUuids.BATTERY_LEVEL_UUID, 0));
            DESCRIPTOR_MAP.put(BleUuids.BATTERY_SERVICE, list5);
            final ArrayList list6 = new ArrayList<>();
            list6.add(new SensorFactory(SensorUuids.CONTROL_SERVICE_UUID, 2));
            list6.add(new SensorFactory(SensorUuids.CONTROL_CHAR_UUID, 3));
            DESCRIPTOR_MAP.put(BleUuids.CONTROL_SERVICE, list6);
            final ArrayList list7 = new ArrayList<>();
            list7.add(new SensorFactory(SensorUuids.DATA_SERVICE_UUID, 4));
            DESCRIPTOR_MAP.put(BleUuids.DATA_SERVICE, list7);
        }

    public BleScanManager(final MainService mainService) {
        super(mainService);
        this.receiver = new EventReceiver(6, this);
        this.connections = new HashMap<String, BikeDeviceManager>();
        this.scanning = new AtomicBoolean(false);
        this.scanCallback = null;
        // Work posted to this handler runs on the looper of the service's own thread, not the main
        // thread.
        this.handler = new Handler(mainService.serviceThread.getLooper());
        Utils.registerReceiverCompat(mainService, this.receiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
    }

    /**
     * Teardown order: stop receiving adapter state broadcasts, stop scanning, disconnect every
     * managed device, then post DispatchRunnable 20 to the service-thread handler.
     */
    @Override
    public final void c(final MainService mainService) {
        super.c(mainService);
        mainService.getApplicationContext().unregisterReceiver(this.receiver);
        this.stopScan();
        this.disconnectAll();
        this.handler.post(new DispatchRunnable(20, this));
    }

    /**
     * Connects a discovered device. It returns without doing anything if flag e is set, if k
     * yields no device, or if the device's state is not 1.
     */
    @Override
    public final void d(final MainService mainService, final Workout workout) {
        if (((AtomicBoolean) this.e).get()) {
            return;
        }
        final DiscoveredDevice discoveredDevice = (DiscoveredDevice) this.k(workout);
        if (discoveredDevice == null) {
            return;
        }
        if (discoveredDevice.getState() != 1) {
            return;
        }
        // The device's sensors, its components and any earlier connection stored for the same id
        // are torn down first. A reconnect therefore replaces the old manager instead of adding to
        // it.
        this.t(discoveredDevice);
        for (final BaseSensorDevice baseSensorDevice : (ArrayList<BaseSensorDevice>) discoveredDevice.getSensors()) {
            baseSensorDevice.onStop();
        }
        discoveredDevice.releaseComponents();
        synchronized (this.connections) {
            final b_2 genericBleDeviceManager = this.connections.remove(discoveredDevice.deviceId);
            if (genericBleDeviceManager != null) {
                genericBleDeviceManager.a();
                genericBleDeviceManager.b.P();
            }
        }
        final BluetoothDevice remoteDevice = ((BluetoothManager)mainService.getSystemService("bluetooth")).getAdapter().getRemoteDevice(discoveredDevice.deviceId);
        if (remoteDevice == null) {
            return;
        }
        // Flag e is checked again after the teardown and the remote lookup, so a set flag still
        // prevents the new connection request.
        if (((AtomicBoolean) this.e).get()) {
            return;
        }
        final BikeDeviceManager bikeDeviceManager = new BikeDeviceManager(mainService, discoveredDevice, this, this.handler);
        final n_2 request = new n_2(remoteDevice);
        request.g(bikeDeviceManager.b);
        request.n = 3;
        request.o = 100;
        request.g = new MultiTask(8);
        request.f = new MultiTask(9);
        request.f();
        this.connections.put(discoveredDevice.deviceId, bikeDeviceManager);
    }

    /**
     * Disconnects a device. It goes on only when k yields a device whose isConnected is false and
     * the handler exists. It then stops the sensors, calls u, and asks any stored manager to
     * disconnect with ControlTickListener mode 0. Finally it emits the device to sink c.
     */
    @Override
    public final void g(final MainService mainService, final Workout workout) {
        final DiscoveredDevice discoveredDevice = (DiscoveredDevice) this.k(workout);
        if (discoveredDevice == null) {
            return;
        }
        if (discoveredDevice.isConnected()) {
            return;
        }
        if (this.handler == null) {
            return;
        }
        for (final BaseSensorDevice baseSensorDevice : (ArrayList<BaseSensorDevice>) discoveredDevice.getSensors()) {
            baseSensorDevice.onStop();
        }
        discoveredDevice.releaseComponents();
        this.u(discoveredDevice);
        synchronized (this.connections) {
            final BikeDeviceManager bikeDeviceManager = this.connections.remove(discoveredDevice.deviceId);
            if (bikeDeviceManager != null) {
                final o_2 request = bikeDeviceManager.a();
                request.f = new ControlTickListener(bikeDeviceManager, 0);
                request.f();
            }
        }
        ((DataSink) this.c).emit(discoveredDevice);
    }

    /**
     * Always returns the base class's records unchanged. Its real work is the side effect of
     * pairing a power device with a left/right partner.
     */
    @Override
    public final DeviceRecord[] o(MainService mainService, Workout workout) {
        DeviceRecord[] records = super.o(mainService, workout);
        DiscoveredDevice discoveredDevice = (DiscoveredDevice)workout;
        synchronized(this) {
            // Pairing is tried only for a device that is disconnected or has no partner, and that
            // offers POW.
            if (!discoveredDevice.connected || discoveredDevice.partner == null) {
                if (!discoveredDevice.availableSensors.contains(DataSource.POW)) {
                    return records;
                }

                Iterator iterator = ((ConcurrentHashMap)this.a).values().iterator();

                while(true) {
                    while(true) {
                        Workout other;
                        do {
                            do {
                                do {
                                    if (!iterator.hasNext()) {
                                        return records;
                                    }

                                    // A candidate is skipped unless it is connected, does not
                                    // match this device and offers POW. One that has a parentKey
                                    // or is not isSimilar is skipped as well.
                                    other = (Workout)iterator.next();
                                } while(!other.connected);
                            } while(other.matches(discoveredDevice));
                        } while(!other.availableSensors.contains(DataSource.POW));

                        if (other.parentKey != null || !discoveredDevice.isSimilar(other)) {
                            break;
                        }

                        String name = discoveredDevice.name;
                        String otherName = other.name;

                        // Names that differ only in digits and one 'l'/'r' character are treated as a left/right pair
                        for(int i = 1; i < Math.min(name.length(), otherName.length()); ++i) {
                            // Index 0 is never compared. The first position where the names
                            // differ, other than digit against digit, decides the outcome: an l/r
                            // swap pairs the devices, and anything else rejects the candidate. For
                            // example, "PwrL12" and "PwrR34" pair at index 3.
                            char ch = name.charAt(i);
                            char otherCh = otherName.charAt(i);
                            if (ch != otherCh && (!Character.isDigit(ch) || !Character.isDigit(otherCh))) {
                                if ((Character.toLowerCase(ch) != 'l' || Character.toLowerCase(otherCh) != 'r') && (Character.toLowerCase(ch) != 'r' || Character.toLowerCase(otherCh) != 'l')) {
                                    break;
                                }

                                // If this device is connected, the candidate links to it.
                                // Otherwise this device takes the candidate's selected sensors and
                                // is saved, and the pairing is written in a realm transaction
                                // tagged with the current session id.
                                if (discoveredDevice.connected) {
                                    other.linkTo(discoveredDevice);
                                } else {
                                    discoveredDevice.setSelectedSensors(other.selectedSensors);
                                    discoveredDevice.saveToRealm();
                                    String sessionKey = SessionManager.getInstance().getCurrentSession().getSessionId();
                                    Q_2 realm = Q_2.M();
                                    realm.L(new PairingTransaction(other, sessionKey, discoveredDevice));
                                    realm.close();
                                }

                                // v runs after each pairing. Then only the for loop ends, and the
                                // search goes on with the next candidate.
                                this.v(discoveredDevice);
                                break;
                            }
                        }
                    }
                }
            }

            return records;
        }
    }

    /**
     * Under the lock, each device is collected, each manager is sent its disconnect request with
     * ControlTickListener mode 1, and the map is cleared. u is called for each device only after
     * the lock is released.
     */
    public final void disconnectAll() {
        final ArrayList list = new ArrayList<>();
        synchronized (this.connections) {
            for (final BikeDeviceManager bikeDeviceManager : this.connections.values()) {
                list.add(bikeDeviceManager.device);
                final o_2 request = bikeDeviceManager.a();
                request.f = new ControlTickListener(bikeDeviceManager, 1);
                request.f();
            }
            this.connections.clear();
        }
        for (final DiscoveredDevice discoveredDevice : (ArrayList<DiscoveredDevice>) list) {
            this.u(discoveredDevice);
        }
    }

    public final void startScan(final MainService mainService) {
        // The flag is set before any check, so it stays true even when an early return means no
        // scan starts.
        this.scanning.set(true);
        // The checks run in this order: the BLE hardware feature, flag e, an existing and enabled
        // default adapter, an LE scanner, and no scan already running through the current
        // callback. On API 31 or later, any BLUETOOTH_SCAN check result other than 0 also stops
        // here.
        if (!mainService.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            return;
        }
        if (((AtomicBoolean) this.e).get()) {
            return;
        }
        final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            return;
        }
        if (!defaultAdapter.isEnabled()) {
            return;
        }
        final BluetoothLeScanner bluetoothLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (bluetoothLeScanner == null) {
            return;
        }
        if (this.scanCallback != null && this.scanCallback.scanning) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            final int checkPermission = ExploreHelperBase.checkPermission(mainService, "android.permission.BLUETOOTH_SCAN");
            if (checkPermission != 0) {
                return;
            }
        }
        this.scanCallback = new BleScanCallback(this);
        // An empty filter list and default settings give an unfiltered scan. The new callback
        // replaces the stored one.
        bluetoothLeScanner.startScan(new ArrayList(), new ScanSettings.Builder().build(), this.scanCallback);
    }

    public final void stopScan() {
        // The flag is cleared even when no adapter exists.
        this.scanning.set(false);
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return;
        }
        final BleScanCallback scanCallback = this.scanCallback;
        if (scanCallback != null) {
            final BluetoothLeScanner bluetoothLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(scanCallback);
            }
            // The callback is marked stopped and detached from its manager even when no scanner
            // was there to stop it. The next startScan then builds a fresh callback.
            scanCallback.scanning = false;
            scanCallback.scanManager.scanCallback = null;
        }
    }

}
