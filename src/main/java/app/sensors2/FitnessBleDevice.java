/*
 * BLE sensor type that builds a TrainerController2 preloaded with an 8-byte settings frame. The
 * frame is built from the rider weight and trainer target power held in the service's model at
 * creation time. handleCharacteristic sets the characteristic's write type and turns its
 * notifications off.
 */
package app.sensors2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.velvono.xertebc.MainService;

import app.model.ModelHolder;
import profile.TrainerSettings;
import app.ui2.PersistedSetting;
import settings.RiderSettings;
import app.util2.AsyncJobs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public final class FitnessBleDevice extends BleSensorType {
    public FitnessBleDevice(UUID uuidSource) {
        super(uuidSource);
    }

    @Override
    public final void handleCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, AsyncJobs jobs) {
        // 1 is BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE.
        characteristic.setWriteType(1);
        gatt.setCharacteristicNotification(characteristic, false);
    }

    @Override
    public final BaseSensorDevice createSensor(MainService serviceRef) {
        TrainerController2 trainer = new TrainerController2(serviceRef);
        byte[] buffer = trainer.frame = new byte[8];
        ModelHolder model = (ModelHolder) serviceRef.dispatcher.source;
        double targetPower = ((PersistedSetting) ((TrainerSettings) model.trainer).targetPower).value;
        // Weight in hundredths, truncated, then cast to a 16-bit short: 72.5 gives 7250, and
        // anything above 327.67 wraps.
        short weightInt = (short) (int) (((PersistedSetting) ((RiderSettings) model.rider).weight).value * 100.0);
        // 8-byte little-endian settings frame
        ByteBuffer buf = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
        buf.put((byte) 55);
        buf.putShort(weightInt);
        buf.put((byte) 0);
        buf.put((byte) 79);
        buf.put((byte) 11);
        // Target power in tens, truncated to one byte: 250.0 gives 25. Only the low 8 bits
        // survive, so 2560 or more wraps. The eight puts exactly fill the frame.
        buf.put((byte) (int) (targetPower / 10.0));
        buf.put((byte) 0);
        return trainer;
    }
}
