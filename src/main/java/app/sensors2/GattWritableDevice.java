package app.sensors2;

import android.bluetooth.BluetoothGattCharacteristic;

import com.velvono.xertebc.MainService;

import gatt.CharacteristicBinding;

/**
 * Base class for generic controllable gatt device wrappers.
 *
 */
public abstract class GattWritableDevice extends BaseSensorDevice {
	
	public GattWritableDevice(MainService service) {
		super(service);
	}


	/**
	 * Writes a data frame to the bound characteristic, if there is one.
	 *
	 * @param frame byte[]; the data frame to write
	 */
	public void writeFrame(byte[] frame) {

		CharacteristicBinding characteristicValue = sink;

		if (characteristicValue != null) {

			no.nordicsemi.android.ble.b_2 deviceManager = (BikeDeviceManager)characteristicValue.manager;

			deviceManager.getClass();

			int length = frame != null ? frame.length : 0;

			BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic)characteristicValue.characteristic;

			no.nordicsemi.android.ble.u_2 writeOp = new no.nordicsemi.android.ble.y_2(characteristic, frame, length, characteristic.getWriteType());

			writeOp.g(deviceManager.b);
			writeOp.f();
		}
	}
}
