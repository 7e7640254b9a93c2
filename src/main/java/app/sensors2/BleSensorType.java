/*
 * Abstract kind of BLE sensor identified by a service UUID. A subclass decodes characteristic
 * updates from a GATT connection and builds the matching sensor device for a MainService.
 */
package app.sensors2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import app.util2.AsyncJobs;
import com.velvono.xertebc.MainService;

import java.util.UUID;

public abstract class BleSensorType {
    public final UUID serviceUuid;

    public BleSensorType(UUID uuid) {
        this.serviceUuid = uuid;
    }

    public abstract void handleCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, AsyncJobs asyncJobs);

    public abstract BaseSensorDevice createSensor(MainService mainService);
}
