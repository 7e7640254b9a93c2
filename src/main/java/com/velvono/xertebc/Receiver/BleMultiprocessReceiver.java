/*
 * Discovers Bluetooth LE sensors by scanning, turns their advertised service UUIDs into potential
 * sensor capabilities, and connects to each chosen device through its own Nordic BleManager, held
 * per MAC address in nordicConnections. Scan results come from one of two callback classes, chosen
 * by API level, and feed mDevices and the devicesFound stream. On connect, a NordicBleManager's
 * GATT callback walks UUID_SERVICE_MAP, configures each matching characteristic and attaches a
 * BleParser that receives its notifications and reads. Library connection events are mapped back
 * onto the receiver's device state. Power meters whose display names differ by a left or right
 * letter are paired as one dual-sided device.
 */
package com.velvono.xertebc.Receiver;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.velvono.xertebc.BluetoothHelper;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.ConnectRequest;
import no.nordicsemi.android.ble.ReadRequest;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.observer.ConnectionObserver;

/**
 * Receives data from BLE devices, with one Nordic BLE manager per connected device.
 */
public class BleMultiprocessReceiver extends Receiver{
    public static final String TAG = "BleMultiprocessReceiver";
    public BleMultiprocessReceiver(MainService ctx){
        super(ctx);
    }

    /**
     * Starts a connection only for a known device that is DISCONNECTED; an unknown device or any
     * other state makes the call a no-op, so repeated calls while connecting do not stack
     * managers. The device is marked connecting and its old parsers are closed before any GATT
     * work begins, so parsers from an earlier session never receive new data.
     */
    @Override
    public void connect(MainService ctx, DeviceImpl di) {
        final BleDevice baseBleDevice = (BleDevice) getDeviceImpl(di);
        if(baseBleDevice != null && baseBleDevice.getConnectionState() == STATE.DISCONNECTED) {
            setDeviceConnecting(ctx, baseBleDevice);
            baseBleDevice.closeRegisteredParsers();

            // Any earlier manager for this MAC is disconnected, closed and dropped before a new one is
            // made, so at most one manager per MAC is held in nordicConnections.
            final NordicBleManager nordicBle = nordicConnections.remove(baseBleDevice.getMacAddress());
            if (nordicBle != null) {
                nordicBle.disconnect();
                nordicBle.close();
            }

            final BluetoothManager bluetoothManager =
                    (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
            // getRemoteDevice builds a BluetoothDevice from the stored MAC without scanning;
            // Android throws IllegalArgumentException for a malformed address.
            BluetoothDevice mAdapter = bluetoothManager.getAdapter().
                    getRemoteDevice(baseBleDevice.getMacAddress());

            // Nothing is created while closing is set.
            if(mAdapter != null && !closing.get()){
                // The manager gets the receiver's shared mHandler, so its callbacks run on that
                // handler's thread.
                final NordicBleManager bleManager = new NordicBleManager(ctx,baseBleDevice, this, mHandler);
                ConnectRequest request = bleManager.connect(mAdapter);
                // Direct connection without autoConnect, retried up to three times 100 ms apart;
                // the request does nothing until enqueue is called.
                request.useAutoConnect(false);
                request.retry(3,100);

                // The completion callback does nothing; state changes reach the receiver through
                // the connection observer registered in NordicGattCallback.initialize.
                request.done_2(new SuccessCallback() {
                    @Override
                    public void onRequestCompleted(@NonNull BluetoothDevice bluetoothDevice) {
                    }
                });
                request.enqueue();

                // The manager is stored right after enqueueing, so disconnect and close can find
                // it before the link is up.
                nordicConnections.put(baseBleDevice.getMacAddress(), bleManager);
            }
        }
    }

    /**
     * Acts only on a known device that is not already disconnected and only while mHandler exists;
     * close sets it to null, after which this method does nothing. Receiver state and parsers are
     * handled at once, while the manager's disconnect and close are posted to mHandler and run on
     * the handler's thread.
     */
    @Override
    public void disconnect(MainService ctx, DeviceImpl di) {
        BleDevice bleDevice = (BleDevice)getDeviceImpl(di);
        if (bleDevice != null && !bleDevice.isDisconnected() && mHandler != null) {
            setDeviceDisconnected(ctx, bleDevice);
            bleDevice.closeRegisteredParsers();
            final NordicBleManager nordicBle = nordicConnections.remove(bleDevice.getMacAddress());
            if(mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (nordicBle != null) {
                            nordicBle.disconnect();
                            nordicBle.close();
                        }
                    }
                });
            }
            // Re-emitting the device lets devicesFound subscribers see its new disconnected state.
            devicesFound.onNext(bleDevice);
        }
    }
    /**
     * Each found device is first checked for pairing with an already connected power meter, then
     * handed to the base class.
     */
    @Override
    public Device onDeviceFound(MainService ctx, DeviceImpl di){
        connectIfDeviceIsDualSidedPowermeter((BleDevice)di);
        return super.onDeviceFound(ctx,di);
    }

    /**
     * Pairs a found power meter with a connected, saved, different power meter whose PowerLocation
     * parser reports left or right and whose display name differs from this one, at the first
     * non-digit mismatch, by an l, L, r or R. Returns at once if the device is saved and already
     * has an associated device. Synchronized on the receiver, so two calls never run this check at
     * the same time.
     */
    public final synchronized void connectIfDeviceIsDualSidedPowermeter(final BleDevice device) {
        if(device.isSaved() && device.getAssociatedDevice() != null)
            return; // already associated

        if(device.hasPotentialCapability(Sensor.POW)) {
            Collection<DeviceImpl> btDevices = mDevices.values();
            for(DeviceImpl d : btDevices) {
                if(d.isConnected() && d.isSaved() && !d.sameDevice(device) &&
                        d.hasPotentialCapability(Sensor.POW)) {
                    BleParser.PowerLocation pl = d.get_parser(BleParser.PowerLocation.class);
                    if(pl != null && pl.isLeftOrRight() && device.canBeAssociatedDevice(d)) {
                        // check that one is left and one is right.
                        String name1 = device.display_name;
                        String name2 = d.display_name;

                        // Names are compared only up to the shorter length. Example: "PM12 L" and
                        // "PM34 R" skip the digit pairs 1/3 and 2/4, match the spaces, then stop
                        // at L vs R, setting both flags; "PM L" and "PM L2" never differ within
                        // four characters, so different stays false and nothing is paired.
                        int minLength = Math.min(name1.length(), name2.length());
                        boolean different = false;
                        boolean leftOrRight = false;
                        for(int i = 0; i < minLength; i++) {
                            char c1 = name1.charAt(i);
                            char c2 = name2.charAt(i);
                            if(c1 == c2) continue;
                            // differing digits are ignored
                            if(Character.isDigit(c1) && Character.isDigit(c2)) continue;
                            // The first non-digit mismatch decides: for "PMa L" vs "PMb R" the
                            // loop stops at a vs b, neither a side letter, so leftOrRight stays
                            // false and the later L/R is never reached.
                            different = true; // characters differ now, check if one is a left or right indicator
                            if("lLrR".indexOf(c1) != -1 || "lLrR".indexOf(c2) != -1)
                                leftOrRight = true;
                            break;
                        }

                        if(different && leftOrRight) {
                            // A saved device is linked directly on the other meter; an unsaved one
                            // first takes the other meter's selected capabilities and is saved,
                            // and the association is then stored through saveAssociatedDevice.
                            if(device.isSaved())
                                d.setAssociatedDevice(device);
                            else {
                                device.setSelectedCapabilities(d.getSelectedCapabilities());
                                device.save();
                                d.saveAssociatedDevice(device);
                            }
                            updateDevice(device);
                        }
                    }
                }
            }
        }
    }

    /**
     * Answers the same left/right pairing question without changing anything, returning true at
     * the first matching partner and false for an unknown device. Visible differences from
     * connectIfDeviceIsDualSidedPowermeter: no early return for an already associated device, the
     * partner must also be a Bluetooth device, and differing digits count as a mismatch. Example:
     * "PM12 L" against "PM34 R" stops at '1' vs '3', not a side letter, so the result here is
     * false although the other method pairs them.
     */
    public boolean isDeviceIsDualSidedPowermeter(Device d) {
        BleDevice device = (BleDevice)getDeviceImpl(d);
        if(device == null) return false;
        // this code is nearly exactly the same as connectIfDeviceIsDualSidedPowermeter

        if(device.hasPotentialCapability(Sensor.POW)) {
            Collection<DeviceImpl> btDevices = mDevices.values();
            for(DeviceImpl d2 : btDevices) {
                if(d2.isConnected() && d2.isSaved() && !d2.sameDevice(device) &&
                        d2.hasPotentialCapability(Sensor.POW) &&
                        d2.isBluetoothDevice()) {
                    BleParser.PowerLocation pl = d2.get_parser(BleParser.PowerLocation.class);
                    if(pl != null && pl.isLeftOrRight() && device.canBeAssociatedDevice(d2)) {
                        // check that one is left and one is right.
                        String name1 = device.display_name;
                        String name2 = d2.display_name;

                        int minLength = Math.min(name1.length(), name2.length());
                        boolean different = false;
                        boolean leftOrRight = false;
                        for(int i = 0; i < minLength; i++) {
                            char c1 = name1.charAt(i);
                            char c2 = name2.charAt(i);
                            if(c1 != c2) {
                                different = true; // characters differ now, check if one is a left or right indicator
                                if("lLrR".indexOf(c1) != -1 || "lLrR".indexOf(c2) != -1)
                                    leftOrRight = true;
                                break;
                            }
                        }

                        if(different && leftOrRight) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    /**
     * Scanning stops before the managers are torn down; each manager is disconnected and closed on
     * the calling thread rather than posted. mHandler is cleared last, which makes later
     * disconnect calls no-ops.
     */
    @Override
    public void close(MainService ctx) {
        super.close(ctx);
        stopScan();

        for(NordicBleManager m : nordicConnections.values()){
            m.disconnect();
            m.close();
        }
        mHandler = null;
    }
    /**
     * Stops whichever scan callback matches the API level; each callback's stop clears its
     * isScanning flag so later results are dropped. Does nothing when the device has no Bluetooth
     * adapter.
     */
    @Override
    public void stopScan() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(customAPI21BleCallback != null)
                customAPI21BleCallback.stop();
        } else {
            if(mLeScanCallback != null)
                mLeScanCallback.stop();
        }
    }

    /**
     * Returns quietly when the hardware lacks BLE, the receiver is closing, there is no adapter,
     * or on API 21 and later there is no LE scanner, which is the case while Bluetooth is off. A
     * new callback is made only when none exists or the last one was stopped, so repeated calls
     * while scanning register no extra callbacks.
     */
    @Override
    public void startScan(MainService ctx) {
        if(!ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            return;
        }
        if(closing.get())
            return;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            if(scanner == null){
                return;
            }
            if(customAPI21BleCallback == null || !customAPI21BleCallback.isScanning){
                customAPI21BleCallback = new CustomAPI21BleCallback();
                scanner.startScan(customAPI21BleCallback);
            }
        } else {
            if(mLeScanCallback == null || !mLeScanCallback.isScanning){
                mLeScanCallback = new CustomLeScanCallback();
                BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                BluetoothAdapter.getDefaultAdapter().startLeScan(mLeScanCallback);
            }

        }
    }

    /**
     * Scan callback for API 21 and later; isScanning starts true and only stop clears it, and both
     * result methods ignore results once it is false.
     */
    @SuppressLint("NewApi")
    public class CustomAPI21BleCallback extends android.bluetooth.le.ScanCallback{
        public boolean isScanning = true;

        /**
         * Only advertisements listing at least one service UUID are considered, and a device with
         * no name from either the scan record or the cached BluetoothDevice is skipped. Devices
         * are looked up under the address followed by the name, so the same MAC advertising a new
         * name is built as a new BleDevice.
         */
        public final void processResult(ScanResult result){
            if(result.getScanRecord() != null && result.getScanRecord().getServiceUuids() != null && !result.getScanRecord().getServiceUuids().isEmpty()) {
                BluetoothDevice device = result.getDevice();
                String address = device.getAddress();
                int rssi = result.getRssi();

                String name = null;
                if (result.getScanRecord().getDeviceName() != null)
                    name = result.getScanRecord().getDeviceName();
                else
                    name = device.getName();
                if(name == null)
                    return;

                BleDevice btd = (BleDevice) mDevices.get(address + name);
                if (btd == null) {
                    btd = new BleDevice(address, name);
                    // Service UUIDs are unwrapped from ParcelUuid into plain UUIDs for
                    // discover_capabilities.
                    btd.discover_capabilities(Util.map(result.getScanRecord().getServiceUuids(), new Util.FunctionTU<UUID, ParcelUuid>() {
                        @Override
                        public UUID eval(ParcelUuid parcelUuid) {
                            return parcelUuid.getUuid();
                        }
                    }));
                    btd.updateRssi(rssi);
                    // A new device is stored and announced only when a known service gave it at
                    // least one capability; otherwise it is dropped and rebuilt on each later
                    // advertisement.
                    if (btd.getPotentialCapabilities() != null && !btd.getPotentialCapabilities().isEmpty()) {
                        mDevices.put(btd.getDeviceIdentifier(), btd);
                        devicesFound.onNext(btd);
                    }
                } else {
                    // A known device is announced again only when updateRssi returns true.
                    if (btd.updateRssi(rssi))
                        devicesFound.onNext(btd);
                }
            }
        }
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if(isScanning)
                processResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            if(isScanning)
                for(ScanResult result : results){
                    processResult(result);
                }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

        /**
         * Stops the platform scan with this callback, clears isScanning, and resets the receiver's
         * customAPI21BleCallback field so the next startScan makes a fresh callback.
         */
        public void stop(){
            BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            if(scanner != null)
                scanner.stopScan(this);

            isScanning = false;
            customAPI21BleCallback = null;
        }
    }


    /**
     * Device found over BLE, keyed by its MAC address with device_type MAC and named by its
     * advertised or cached name.
     */
    public static class BleDevice extends DeviceImpl{
        public BleDevice(String address, String displayName){
            this.device_type = "MAC";
            this.device_key = address;
            this.display_name = displayName;
        }
        /**
         * Maps advertised service UUIDs to potential sensors once: if potential capabilities are
         * already set the call is ignored, and a null or empty list leaves them untouched. Matches
         * go into a set so services implying the same sensor add it once, then are copied out in
         * Sensor.sort_order. Example: the speed/cadence and heart rate services yield CAD, SPD and
         * HRM in sort_order's order; a list of only unknown UUIDs stores an empty list.
         */
        public void discover_capabilities(List<UUID> uuids){
            // find any capabilities that exist
            if(getPotentialCapabilities() != null) return;

            if(uuids == null || uuids.isEmpty())
                return;
            else {
                Set<Sensor> capabilities = new ArraySet<>();
                for(UUID uuid : uuids){
                    if(uuid.equals(Services.cycling_speed_cadence)){
                        capabilities.add(Sensor.CAD);
                        capabilities.add(Sensor.SPD);
                    } else if(uuid.equals(Services.cycling_power)){
                        // Potential capabilities for cycling power depend on device type
                        String[] trainer_list = {"kickr", "wahoo", "stages", "magnus"};
                        // The lowercased display name is checked against the listed substrings; a
                        // match adds FEC on top of the POW, TOR, CAD and SPD every power meter
                        // gets.
                        String name = display_name.toLowerCase();
                        if(Util.containsAny(name, trainer_list)){
                            capabilities.add(Sensor.POW);
                            capabilities.add(Sensor.TOR);
                            capabilities.add(Sensor.CAD);
                            capabilities.add(Sensor.SPD);
                            capabilities.add(Sensor.FEC);
                        } else {
                            capabilities.add(Sensor.POW);
                            capabilities.add(Sensor.TOR);
                            capabilities.add(Sensor.CAD);
                            capabilities.add(Sensor.SPD);
                        }
                    } else if(uuid.equals(Services.heart_rate)){
                        capabilities.add(Sensor.HRM);
                    } else if(uuid.equals(Services.tacx) || uuid.equals(Services.ftms)) {
                        capabilities.add(Sensor.POW);
                        capabilities.add(Sensor.CAD);
                        capabilities.add(Sensor.SPD);
                        capabilities.add(Sensor.FEC);
                    } else if(uuid.equals(Services.varia)){
                        capabilities.add(Sensor.SPD);
                    }
                }

                List<Sensor> cap_list = new ArrayList<>();
                for(Sensor s : Sensor.sort_order) {
                    if(capabilities.contains(s))
                        cap_list.add(s);
                }
                setPotentialCapabilities(cap_list);
            }
        }
    }

    /**
     * Current scan callback for each API path; null before the first scan, and the API 21 one is
     * set back to null by its stop.
     */
    public BleMultiprocessReceiver.CustomAPI21BleCallback customAPI21BleCallback = null;
    public BleMultiprocessReceiver.CustomLeScanCallback mLeScanCallback = null;

    /**
     * Pre-API 21 scan callback that parses the raw advertisement bytes itself and then follows the
     * same lookup, capability and announce rules as processResult, except that it does not require
     * service UUIDs before building a device.
     */
    @SuppressWarnings("deprecation")
    public class CustomLeScanCallback implements BluetoothAdapter.LeScanCallback {
        public boolean isScanning = true;
        /**
         * Self-reference used by stop and cleared after it; the receiver's mLeScanCallback keeps
         * pointing here, so startScan relies on isScanning being false to make a new callback.
         */
        public BleMultiprocessReceiver.CustomLeScanCallback mCustomLeScanCallback = this;
        public void stop(){
            BluetoothAdapter.getDefaultAdapter().stopLeScan(mCustomLeScanCallback);
            mCustomLeScanCallback = null;
            isScanning = false;
        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if(!isScanning) return;
            String address = device.getAddress();

            // Name and service UUIDs come from the parsed scan record, with the cached device name
            // as fallback.
            BleUtil.BleAdvertisedData advertisement = BleUtil.parseAdertisedData(scanRecord);
            String name = null;
            if(advertisement.getName() != null)
                name = advertisement.getName();
            else
                name = device.getName();
            if(name == null)
                return;

            BleDevice btd = (BleDevice) mDevices.get(address+name);

            if(btd == null){
                btd = new BleDevice(address, name);
                btd.discover_capabilities(advertisement.getUuids());
                btd.updateRssi(rssi);
                if (btd.getPotentialCapabilities() != null && !btd.getPotentialCapabilities().isEmpty()) {
                    mDevices.put(btd.getDeviceIdentifier(), btd);
                    devicesFound.onNext(btd);
                }
            }
            else {
                if (btd.updateRssi(rssi))
                    devicesFound.onNext(btd);
            }
        }
    }


    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the receiver. It is shared by every NordicBleManager and used for the posted
     * teardown in disconnect; close sets it to null.
     */
    public Handler mHandler = new Handler();
    /**
     * At most one manager per MAC address: connect replaces entries, disconnect removes them and
     * close disconnects every one.
     */
    public HashMap<String, NordicBleManager> nordicConnections = new HashMap<>();

    /**
     * Lets a parser talk back to its own characteristic: sendData queues a write, and requestRead
     * queues a read whose result is fed to the same parser's parseBle.
     */
    public static interface IParserCallback {
        public void sendData(byte[] data);
        public void requestRead();
    }
    /**
     * One Nordic BleManager per device, holding the receiver to report state to and the BleDevice
     * whose parsers it feeds. The service is held weakly so the manager does not keep it alive;
     * ctx.get() returns null once it is gone, and that value is passed on to parsers and state
     * setters.
     */
    public static class NordicBleManager extends BleManager {
        public BleMultiprocessReceiver receiver;
        public BleDevice d;

        public WeakReference<MainService> ctx;

        public NordicBleManager(MainService ctx, final BleDevice bleDevice, final BleMultiprocessReceiver receiver, Handler handler){
            super(ctx, handler);
            this.receiver = receiver;
            this.d = bleDevice;
            this.ctx = new WeakReference<>(ctx);

        }

        /**
         * A fresh NordicGattCallback, and with it an empty parser map, is built on each call.
         */
        @Override
        public BleManagerGattCallback getGattCallback() {
            return new NordicGattCallback();
        }

        @Override
        public void close() {
            super.close();
        }

        /**
         * GATT callback and connection observer for one device; parsers maps characteristic UUID
         * strings to the parser attached by this callback.
         */
        public class NordicGattCallback extends BleManagerGattCallback implements ConnectionObserver {
            public final HashMap<String, BleParser> parsers = new HashMap<>();
            /**
             * Called by the library after service discovery: for each service in UUID_SERVICE_MAP
             * the device offers, and each listed characteristic it actually has, the
             * characteristic is configured, notifications are queued, any earlier parser for that
             * UUID is closed and unregistered, and a new parser is created, registered on the
             * device and wired to notifications and an IParserCallback. Returning false tells the
             * library the device is not supported.
             */
            @Override
            public boolean isRequiredServiceSupported(BluetoothGatt bluetoothGatt) {
                for(final UUID uuid : UUID_SERVICE_MAP.keySet()){
                    BluetoothGattService service = bluetoothGatt.getService(uuid);
                    if(service != null){
                        for(final Characteristic characteristic : UUID_SERVICE_MAP.get(uuid)){
                            final BluetoothGattCharacteristic c = service.getCharacteristic(characteristic.mUuid);
                            if (c != null) {

                                // Characteristic is static and cannot reach this manager's request
                                // queue, so this adapter routes its descriptor writes through
                                // writeDescriptor(...).enqueue().
                                IGattInterface gi = new IGattInterface() {
                                    @Override
                                    public void writeDesciptor(BluetoothGattDescriptor desc, byte[] data) {
                                        writeDescriptor(desc, data).enqueue();
                                    }
                                };

                                characteristic.configure(bluetoothGatt, c, gi);

                                // Notifications are queued for every matched characteristic,
                                // whatever its configure did.
                                enableNotifications(c).enqueue();
                                if (parsers.containsKey(characteristic.mUuid.toString())) {
                                    // A parser is already registered for this characteristic:
                                    // close the old one and make a new one
                                    Parser oldParser = parsers.get(characteristic.mUuid.toString());
                                    if (oldParser != null) {
                                        oldParser.close();
                                        d.unregister_parser(oldParser);
                                    }
                                }

                                // Parser setup order: create, init with name and UUID, bind to the
                                // device, record in parsers, register on the device, then
                                // on_ble_connect; the notification handler and the write/read
                                // interface are attached afterwards.
                                final BleParser parser = characteristic.getParser(ctx.get());
                                parser.init(d.getDisplayName(), characteristic.mUuid);
                                parser.setDevice(d);
                                parsers.put(characteristic.mUuid.toString(), parser);
                                d.register_parser(parser);
                                parser.on_ble_connect();

                                // Each notification payload goes straight to this characteristic's
                                // parser.
                                setNotificationCallback(c).with((device, data) -> {
                                    parser.parseBle(data.getValue());
                                });
                                parser.setInterface(new IParserCallback() {
                                    @Override
                                    public void sendData(byte[] data) {
                                        writeCharacteristic(c, data).enqueue();
                                    }

                                    @Override
                                    public void requestRead() {
                                        ReadRequest request = readCharacteristic(c);
                                        request.with(new DataReceivedCallback() {
                                            @Override
                                            public void onDataReceived(@NonNull BluetoothDevice bluetoothDevice, @NonNull Data data) {
                                                parser.parseBle(data.getValue());
                                            }
                                        });
                                        request.enqueue();
                                    }
                                });
                            }
                        }
                    }
                }
                // True once at least one characteristic of any known service was found.
                return !parsers.isEmpty();
            }

            /**
             * Registers this callback as the manager's connection observer, so the onDevice
             * methods below receive connection events.
             */
            @Override
            public void initialize() {
                setConnectionObserver(this);
            }

            /**
             * This no-argument hook is the one that marks the device disconnected; the
             * two-argument observer method below leaves state unchanged.
             */
            @Override
            public void onDeviceDisconnected() {
                receiver.setDeviceDisconnected(ctx.get(), d);
            }

            @Override
            public void onDeviceConnecting(@NonNull BluetoothDevice bluetoothDevice) {
                receiver.setDeviceConnecting(ctx.get(), d);
            }

            /**
             * Both connected and ready mark the device connected, so the state is set when the
             * link comes up and again after initialization finishes.
             */
            @Override
            public void onDeviceConnected(@NonNull BluetoothDevice bluetoothDevice) {
                receiver.setDeviceConnected(ctx.get(), d);
            }

            @Override
            public void onDeviceDisconnecting(@NonNull BluetoothDevice bluetoothDevice) {

            }

            @Override
            public void onDeviceFailedToConnect(@NonNull BluetoothDevice bluetoothDevice, int i) {

            }

            @Override
            public void onDeviceReady(@NonNull BluetoothDevice bluetoothDevice) {
                receiver.setDeviceConnected(ctx.get(), d);
            }

            @Override
            public void onDeviceDisconnected(@NonNull BluetoothDevice bluetoothDevice, int i) {

            }
        }
    }


    /**
     * Single-method bridge that lets Characteristic.configure queue descriptor writes on the
     * owning manager.
     */
    public static interface IGattInterface {
        void writeDesciptor(BluetoothGattDescriptor desc, byte[] data);
    }

    /**
     * Describes one known characteristic: its UUID, how to prepare it on a connected GATT, and
     * which parser handles it. Instances live in the static UUID_SERVICE_MAP and are shared by all
     * connections, so they hold no per-device state; getParser is called once per matched
     * characteristic on each connection.
     */
    public abstract static class Characteristic {
        public UUID mUuid;

        public Characteristic(UUID uuid) {
            mUuid = uuid;
        }
        abstract public void configure(BluetoothGatt g,
                                       BluetoothGattCharacteristic gatt_characteristic,
                                       IGattInterface bgatt);

        abstract public BleParser getParser(MainService ctx);
    }

    // Characteristic that enables notification and listens to them
    public abstract static class NotifyCharacteristic extends Characteristic {
        public NotifyCharacteristic(UUID uuid) {
            super(uuid);
        }

        /**
         * Enables local notification delivery and writes the notification value to the client
         * configuration descriptor, only when that descriptor exists; without it nothing changes.
         */
        @Override
        public void configure(BluetoothGatt g,
                              BluetoothGattCharacteristic gatt_characteristic,
                              IGattInterface bgatt) {

            BluetoothGattDescriptor config_descriptor = gatt_characteristic.getDescriptor(UUID_CLIENT_CONFIGURATION);
            if(config_descriptor != null){
                g.setCharacteristicNotification(gatt_characteristic, true);
                config_descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bgatt.writeDesciptor(config_descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
        }

    }

    // For writing to a characteristic.  "Wait for Response" is enabled.
    public abstract static class SendCharacteristic extends Characteristic {
        public SendCharacteristic(UUID uuid) {
            super(uuid);
        }

        /**
         * Sets write-with-response, enables local notification delivery and, when the descriptor
         * exists, asks the peer for indications.
         */
        @Override
        public void configure(BluetoothGatt g,
                              BluetoothGattCharacteristic gatt_characteristic,
                              IGattInterface bgatt) {
            gatt_characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            g.setCharacteristicNotification(gatt_characteristic, true);
            BluetoothGattDescriptor config_descriptor = gatt_characteristic.getDescriptor(UUID_CLIENT_CONFIGURATION);
            if(config_descriptor != null){
                bgatt.writeDesciptor(config_descriptor, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            }
        }

    }

    // For Writing to a characteristic.  Does not wait for a response.
    public abstract static class WriteWithoutResponseCharacteristic extends Characteristic {
        public WriteWithoutResponseCharacteristic(UUID uuid) {
            super(uuid);
        }

        /**
         * Sets writes without response and turns local notification delivery off.
         */
        @Override
        public void configure(BluetoothGatt g,
                              BluetoothGattCharacteristic gatt_characteristic,
                              IGattInterface bgatt) {
            gatt_characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            g.setCharacteristicNotification(gatt_characteristic, false);
        }

    }

    // For reading a characteristic
    public abstract static class ReadCharacteristic extends Characteristic {
        public ReadCharacteristic(UUID uuid) {
            super(uuid);
        }

        /**
         * Schedules one read 500 ms later on the main looper, calling BluetoothGatt directly
         * rather than the manager's request queue.
         */
        @Override
        public void configure(final BluetoothGatt g,
                              final BluetoothGattCharacteristic gatt_characteristic,
                              IGattInterface bgatt) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    g.readCharacteristic(gatt_characteristic);
                }
            }, 500);
        }

    }

    /**
     * Service UUIDs used both for capability discovery from advertisements and as UUID_SERVICE_MAP
     * keys; the helper expands 16-bit short forms, the rest are written in full.
     */
    public static class Services {

        public static final UUID cycling_speed_cadence = BluetoothHelper.sixteenBitUuid(0x1816);
        public static final UUID cycling_power = BluetoothHelper.sixteenBitUuid(0x1818);
        public static final UUID heart_rate = BluetoothHelper.sixteenBitUuid(0x180D);
        public static final UUID battery = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");

        public static final UUID varia = UUID.fromString("6a4e3200-667b-11e3-949a-0800200c9a66");
        public static final UUID tacx = UUID.fromString("6E40FEC1-B5A3-F393-E0A9-E50E24DCCA9E");
        public static final UUID ftms = BluetoothHelper.sixteenBitUuid(0x1826);
    }

    /**
     * Characteristic UUIDs matched inside discovered services by isRequiredServiceSupported.
     */
    public static class Characteristics {
        public static final UUID csc_measurement = BluetoothHelper.sixteenBitUuid(0x2A5B);
        public static final UUID cycling_power_measurement = BluetoothHelper.sixteenBitUuid(0x2A63);
        public static final UUID cycling_power_location = BluetoothHelper.sixteenBitUuid(0x2A5D);
        public static final UUID cycling_power_control = BluetoothHelper.sixteenBitUuid(0x2A66);
        public static final UUID heart_rate_measurement = BluetoothHelper.sixteenBitUuid(0x2A37);

        public static final UUID wahoo_power = UUID.fromString("a026e005-0a7d-4ab3-97fa-f1500f9feb8b");
        public static final UUID battery_level = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

        public static final UUID ftms_control = BluetoothHelper.sixteenBitUuid(0x2AD9);
        public static final UUID indoor_bike_data = BluetoothHelper.sixteenBitUuid(0x2AD2);

        public static final UUID tacx_data = UUID.fromString("6E40FEC2-B5A3-F393-E0A9-E50E24DCCA9E");
        public static final UUID tacx_control = UUID.fromString("6E40FEC3-B5A3-F393-E0A9-E50E24DCCA9E");

    }

    /**
     * Client characteristic configuration descriptor, written to turn on notifications or
     * indications.
     */
    public static final UUID UUID_CLIENT_CONFIGURATION = BluetoothHelper.sixteenBitUuid(0x2902);

    /**
     * Maps each known service to its characteristics; filled once by the static block below and
     * shared by all connections. HashMap gives no order among services, while each list keeps its
     * insertion order.
     */
    public static final HashMap<UUID, List<Characteristic>> UUID_SERVICE_MAP = new HashMap<UUID, List<Characteristic>>();

    static{
        // Each entry is an anonymous subclass whose configure comes from its base class and whose
        // getParser names the parser type.
        HashMap<UUID, List<Characteristic>> map  = UUID_SERVICE_MAP;
        List<Characteristic> list;

        list = new ArrayList<Characteristic>();
        list.add(new NotifyCharacteristic(Characteristics.csc_measurement) {
            @Override
            public BleParser getParser(MainService ctx){
                return new BleParser.Csc(ctx);
            }
        });
        map.put(Services.cycling_speed_cadence, list);

        list = new ArrayList<Characteristic>();
        list.add(new NotifyCharacteristic(Characteristics.cycling_power_measurement) {
            @Override
            public BleParser getParser(MainService ctx){
                return new BleParser.Power(ctx);
            }
        });
        // Read once after connecting; the resulting PowerLocation parser is what both left/right
        // pairing checks look for on a connected meter.
        list.add(new ReadCharacteristic(Characteristics.cycling_power_location) {
            @Override
            public BleParser getParser(MainService ctx){
                return new BleParser.PowerLocation(ctx);
            }
        });


        // Characteristics a given meter lacks are skipped at connect, so each list may name more
        // than any one device offers.
        list.add(new SendCharacteristic(Characteristics.wahoo_power) {
            @Override
            public BleParser getParser(MainService ctx){
                return new BleParser.Kickr(ctx);
            }
        });

        list.add( new SendCharacteristic(Characteristics.cycling_power_control) {
            @Override
            public BleParser getParser(MainService ctx){
                return new BleParser.PowerControlPoint(ctx);
            }
        });
        map.put(Services.cycling_power, list);

        list = new ArrayList<Characteristic>();


        // Trainer data arrives by notification, while the control point below is written with
        // response and asked for indications.
        list.add( new NotifyCharacteristic(Characteristics.indoor_bike_data) {
            @Override
            public BleParser getParser(MainService ctx){
                return new BleParser.FtmsReceive(ctx);
            }
        });

        list.add(new SendCharacteristic(Characteristics.ftms_control) {
            @Override
            public BleParser getParser(MainService ctx) {
                return new BleParser.FtmsTransmit(ctx);
            }
        });

        map.put(Services.ftms, list);

        list = new ArrayList<Characteristic>();
        list.add(new NotifyCharacteristic(Characteristics.tacx_data) {
            @Override
            public BleParser getParser(MainService ctx){
                return new BleParser.TacxReceive(ctx);
            }
        });
        // Trainer control is written without response and gets no local notification delivery.
        list.add( new WriteWithoutResponseCharacteristic(Characteristics.tacx_control) {
            @Override
            public BleParser getParser(MainService ctx){
                return new BleParser.TacxTransmit(ctx);
            }
        });

        map.put(Services.tacx, list);


        list = new ArrayList<Characteristic>();
        list.add(new NotifyCharacteristic(Characteristics.heart_rate_measurement) {
            @Override
            public BleParser getParser(MainService ctx){
                return new BleParser.Hrm(ctx);
            }
        });

        map.put(Services.heart_rate, list);


        list = new ArrayList<Characteristic>();
        // Battery level is handled like any other notifying characteristic.
        list.add(new NotifyCharacteristic(Characteristics.battery_level) {
            @Override
            public BleParser getParser(MainService ctx){
                return new BleParser.BatteryLevel(ctx);
            }
        });

        map.put(Services.battery, list);
    }

}
