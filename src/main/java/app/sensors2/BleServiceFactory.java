/*
 * BLE sensor type keyed by a UUID; each createSensor call builds a new handler of the class picked
 * by the fixed integer type and sets its starting counter first.
 */
package app.sensors2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.velvono.xertebc.MainService;

import app.util2.AsyncJobs;

import java.util.UUID;

/**
 * Type 0 gives ZoneDataHandler, 1 gives SequencedDataHandler, anything else StatusFlagsParser.
 * handleCharacteristic does nothing here.
 */
public final class BleServiceFactory extends BleSensorType {
    public final int type;

    public BleServiceFactory(UUID uuid, int type) {
        super(uuid);
        this.type = type;
    }

    @Override
    public final void handleCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, AsyncJobs jobs) {
    }

    @Override
    public final BaseSensorDevice createSensor(MainService serviceRef) {
        // type is final, so every call on one factory returns a separate new handler of the same
        // class.
        switch (this.type) {
            case 0:
                ZoneDataHandler handler = new ZoneDataHandler(serviceRef);
                handler.hundredCount = 0;
                return handler;
            case 1:
                SequencedDataHandler sequencedHandler = new SequencedDataHandler(serviceRef);
                sequencedHandler.lastIndex = -1;
                return sequencedHandler;
            default:
                return new StatusFlagsParser(serviceRef);
        }
    }
}
