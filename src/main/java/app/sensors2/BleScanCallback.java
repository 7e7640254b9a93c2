/*
 * Turns BLE scan results into DiscoveredDevice entries. Both scan callbacks post a ScanResultTask
 * to the scan manager's handler, so handleScanResult runs on that handler's thread, not inside the
 * scanner callback. A result that has service UUIDs and a name is looked up by its MAC address.
 * For a device not seen before, the sensor list is inferred from the advertised services and
 * ordered by DataSource.DISPLAY_ORDER, and the device is stored and published only if that list is
 * non-empty. A known device is republished only when its isUpdateDue returns true.
 */
package app.sensors2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;
import android.util.SparseArray;

import collections.CompactSet;
import sink.DataSink;
import user.UserSession;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class BleScanCallback extends ScanCallback {
    public final BleScanManager scanManager;
    /**
     * The flag is checked before posting, so clearing it stops new results from being queued, but
     * tasks already posted still run.
     */
    public boolean scanning = true;

    public BleScanCallback(BleScanManager manager) {
        super();
        this.scanManager = manager;
    }

    public final void handleScanResult(ScanResult result) {
        List<UUID> serviceUuids;
        // Results without any advertised service UUID are dropped first, because the sensor
        // inference below works only from those UUIDs.
        if (result.getScanRecord() == null || result.getScanRecord().getServiceUuids() == null || result.getScanRecord().getServiceUuids().isEmpty()) {
            return;
        }
        BluetoothDevice device = result.getDevice();
        String address = device.getAddress();
        result.getRssi();
        String name;
        // The advertised name takes priority over the cached device name, and if both are null the
        // device is skipped.
        if (result.getScanRecord().getDeviceName() != null) {
            name = result.getScanRecord().getDeviceName();
        } else {
            name = device.getName();
        }
        if (name == null) {
            return;
        }
        io.realm.A0_2 scanManager = this.scanManager;
        SavedDevice value = (DiscoveredDevice) ((ConcurrentHashMap) scanManager.a).get(address);
        // A device already seen at this address is not inferred again. It is only republished, and
        // only when its isUpdateDue returns true.
        if (value == null) {
            DiscoveredDevice knownDevice = new DiscoveredDevice();
            knownDevice.cableMode = false;
            knownDevice.deviceId = address;
            knownDevice.transport = "MAC";
            knownDevice.name = name;
            // Inference below runs only while availableSensors is still null after loadState, so a
            // list set there is kept as it is.
            knownDevice.loadState();
            SparseArray<byte[]> manufacturersData = result.getScanRecord().getManufacturerSpecificData();
            List<ParcelUuid> uuidStrings = result.getScanRecord().getServiceUuids();
            if (uuidStrings == null) {
                serviceUuids = null;
            } else {
                List<UUID> uuids = new ArrayList<>();
                for (ParcelUuid uuidStr : uuidStrings) {
                    uuids.add(uuidStr.getUuid());
                }
                serviceUuids = uuids;
            }
            if (knownDevice.availableSensors == null && serviceUuids != null && !serviceUuids.isEmpty()) {
                CompactSet sensors = new CompactSet(0);
                // The loop is labelled so that a smart-trainer name match in the inner loop can go
                // straight to the next UUID without also adding the plain power set.
                uuidLoop:
                for (UUID uuid : serviceUuids) {
                    if (uuid.equals(BleUuids.CYCLING_SPEED_CADENCE_SERVICE)) {
                        sensors.add(DataSource.CAD);
                        sensors.add(DataSource.SPD);
                        continue;
                    }
                    if (uuid.equals(BleUuids.CYCLING_POWER_SERVICE)) {
                        // known smart trainers also report speed and accept trainer control
                        String[] smartTrainerCodes = new String[]{"kickr", "wahoo", "stages", "magnus"};
                        // The name is lower-cased so it matches the lower-case fragments in any
                        // case. A name containing any fragment adds POW, CAD, SPD and FEC, and any
                        // other name gets only POW and CAD.
                        String deviceName = knownDevice.name.toLowerCase();
                        for (String fragment : smartTrainerCodes) {
                            if (deviceName.contains(fragment)) {
                                sensors.add(DataSource.POW);
                                sensors.add(DataSource.CAD);
                                sensors.add(DataSource.SPD);
                                sensors.add(DataSource.FEC);
                                continue uuidLoop;
                            }
                        }
                        sensors.add(DataSource.POW);
                        sensors.add(DataSource.CAD);
                        continue;
                    }
                    if (uuid.equals(BleUuids.HEART_RATE_SERVICE)) {
                        sensors.add(DataSource.HRM);
                        continue;
                    }
                    // The UART service (unknown in this build) and the trainer service both fall
                    // through to the full POW, CAD, SPD, FEC set below.
                    if (!uuid.equals(BleUuids.UART_SERVICE) && !uuid.equals(BleUuids.FITNESS_MACHINE_SERVICE)) {
                        // The data service maps to RADAR. Every other unrecognised UUID can only
                        // add the CABLE sensor below.
                        if (uuid.equals(BleUuids.DATA_SERVICE)) {
                            sensors.add(DataSource.RADAR);
                            continue;
                        }
                        // The cable check needs both the cableRadar feature and a manufacturer
                        // entry under key 816. Without either, the UUID adds nothing.
                        if (!UserSession.getInstance().hasFeature("cableRadar") || manufacturersData.indexOfKey(816) < 0) {
                            continue;
                        }
                        // The first byte is widened with its sign, so byte values above 127 come
                        // out negative and never equal 78. On a match the device is renamed CABLE
                        // and cableMode is set.
                        int cableVersion = manufacturersData.get(816)[0];
                        if (cableVersion == 78) {
                            knownDevice.name = "CABLE";
                            sensors.add(DataSource.CABLE);
                            knownDevice.cableMode = true;
                        }
                        continue;
                    }
                    sensors.add(DataSource.POW);
                    sensors.add(DataSource.CAD);
                    sensors.add(DataSource.SPD);
                    sensors.add(DataSource.FEC);
                }
                // The set's own order is not used. The list is built by walking DISPLAY_ORDER, so
                // sensors {SPD, CAD, POW} come out in display order, and any sensor outside its
                // first nine entries is dropped.
                List<DataSource> availableList = new ArrayList<>();
                DataSource[] displayOrder = DataSource.DISPLAY_ORDER;
                for (int i = 0; i < 9; i++) {
                    DataSource knownSensor = displayOrder[i];
                    if (sensors.contains(knownSensor)) {
                        availableList.add(knownSensor);
                    }
                }
                knownDevice.setAvailableSensors(availableList);
            }
            knownDevice.isUpdateDue();
            // A device with an empty list is neither stored nor published, so its next
            // advertisement builds it again from scratch.
            if (knownDevice.availableSensors != null && !knownDevice.availableSensors.isEmpty()) {
                ((ConcurrentHashMap) scanManager.a).put(knownDevice.getKey(), knownDevice);
                ((DataSink) scanManager.c).publish(knownDevice);
            }
        } else if (value.isUpdateDue()) {
            ((DataSink) scanManager.c).publish(value);
        }
    }

    /**
     * Batch results are posted as one task per result, tagged mode 1, while single results use
     * mode 0.
     */
    @Override
    public final void onBatchScanResults(List<ScanResult> scanResults) {
        super.onBatchScanResults(scanResults);
        if (this.scanning) {
            for (ScanResult result : scanResults) {
                this.scanManager.handler.post(new ScanResultTask(this, result, 1));
            }
        }
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        if (this.scanning) {
            this.scanManager.handler.post(new ScanResultTask(this, result, 0));
        }
    }
}
