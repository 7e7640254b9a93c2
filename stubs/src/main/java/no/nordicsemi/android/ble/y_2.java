// Stand-in for the Nordic BLE library's GATT operation request (library not served here): the members the app uses.
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.Arrays;

/** A characteristic or descriptor operation, run on the manager's BluetoothGatt. */
public class y_2 extends u_2 {
    public static final int WRITE = 1;
    public static final int WRITE_DESCRIPTOR = 2;
    public static final int READ = 3;
    /** Turns notifications on here and on the device (its client configuration descriptor). */
    public static final int ENABLE_NOTIFICATIONS = 16;
    public static final int ENABLE_INDICATIONS = 17;

    final int type;
    final BluetoothGattCharacteristic characteristic;
    final BluetoothGattDescriptor descriptor;
    final byte[] data;
    final int writeType;

    /** Writes the first length bytes of data with the given write type. */
    public y_2(BluetoothGattCharacteristic characteristic, byte[] data, int length, int writeType) {
        this(WRITE, characteristic, null, copy(data, length), writeType);
    }

    public y_2(BluetoothGattDescriptor descriptor, byte[] data, int length) {
        this(WRITE_DESCRIPTOR, null, descriptor, copy(data, length), 0);
    }

    /** An operation that takes no data: READ or enabling notifications or indications. */
    public y_2(int type, BluetoothGattCharacteristic characteristic) {
        this(type, characteristic, null, null, 0);
    }

    y_2(int type, BluetoothGattCharacteristic characteristic, BluetoothGattDescriptor descriptor, byte[] data, int writeType) {
        this.type = type;
        this.characteristic = characteristic;
        this.descriptor = descriptor;
        this.data = data;
        this.writeType = writeType;
    }

    static byte[] copy(byte[] data, int length) {
        return data == null ? new byte[0] : Arrays.copyOf(data, Math.min(length, data.length));
    }

    @Override
    boolean start(GattHandler handler) {
        return handler.run(this);
    }
}
