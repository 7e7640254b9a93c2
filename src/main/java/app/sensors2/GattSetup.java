/*
 * Sets up one GATT characteristic for a BLE sensor type, choosing the steps by mode. Mode 0 queues
 * a y_2 request on the characteristic held in asyncJobs.owner. Any other mode sets the
 * characteristic's write type, enables local notifications and, if the configuration descriptor
 * exists, queues a write that turns on indications. Both paths cast asyncJobs.jobs to
 * BikeDeviceManager and pass its b to the request's g before calling f.
 */
package app.sensors2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import app.util2.AsyncJobs;

import java.util.UUID;

import no.nordicsemi.android.ble.u_2;
import no.nordicsemi.android.ble.y_2;

public abstract class GattSetup extends BleSensorType {
    public final int mode;

    public GattSetup(UUID uuid0, int mode) {
        super(uuid0);
        this.mode = mode;
    }

    @Override
    public final void handleCharacteristic(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic mWriteCharacteristic, AsyncJobs asyncJobs) {
        switch (this.mode) {
            case 0: {
                BikeDeviceManager bikeConnManager = (BikeDeviceManager) asyncJobs.jobs;
                // getClass() throws NullPointerException when the manager is null, so the failure
                // happens here instead of inside the request.
                bikeConnManager.getClass();
                u_2 rsp = new y_2(16, (BluetoothGattCharacteristic) asyncJobs.owner);
                rsp.g(bikeConnManager.b);
                rsp.f();
                return;
            }

            default: {
                // 2 is the platform's WRITE_TYPE_DEFAULT, which asks for acknowledged writes.
                mWriteCharacteristic.setWriteType(2);
                bluetoothGatt.setCharacteristicNotification(mWriteCharacteristic, true);
                BluetoothGattDescriptor descriptor = mWriteCharacteristic.getDescriptor(BleScanManager.SERVICE_UUID);
                // If the characteristic has no such descriptor, indications are enabled only
                // locally and no write is queued.
                if (descriptor != null) {
                    byte[] mData = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;

                    BikeDeviceManager bikeConnManager = (BikeDeviceManager) asyncJobs.jobs;
                    bikeConnManager.getClass();

                    // ENABLE_INDICATION_VALUE is a two-byte array, so this gives 2.
                    int nonNullLen = mData != null ? mData.length : 0;

                    u_2 rsp0 = new y_2(descriptor, mData, nonNullLen);
                    rsp0.g(bikeConnManager.b);
                    rsp0.f();
                }
            }
        }
    }
}
