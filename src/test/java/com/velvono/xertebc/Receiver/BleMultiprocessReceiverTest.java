/*
 * Drives MainService's first receiver through a full strap connection under Robolectric's
 * Bluetooth shadows. A saved heart-rate device is connected, its GATT shadow is given a heart-rate
 * service to discover, and then a connection change and one notification are simulated. The single
 * value is checked at three outlets: a listener, a collector on the HeartRateSample pool, and the
 * service's "Heart Rate" measurement. The main looper is idled after each simulated event so that
 * work the receiver posts runs before the next step or assertion.
 */
package com.velvono.xertebc.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.calvifen.observer.HeartRateDataEventListener;
import com.velvono.xertebc.MainService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A saved heart-rate strap is connected through the receiver's Nordic manager; a measurement
 * notification on the connected GATT reaches the app as a heart-rate event, and the ride as its
 * heart-rate sample and its "Heart Rate" measurement.
 */
@RunWith(RobolectricTestRunner.class)
public class BleMultiprocessReceiverTest {
    /**
     * Collects each heart rate the listener receives, in order; the last assertions expect exactly
     * one entry.
     */
    final List<Double> heartRates = new ArrayList<>();
    // Held here: the listener list references listeners weakly.
    final HeartRateDataEventListener listener = new HeartRateDataEventListener() {
        @Override
        public void onEvent(Parser.HeartRateDataEvent event) {
            heartRates.add(event.getData());
        }
    };

    @Test
    public void heartRateNotificationReachesTheApp() {
        MainService service = Robolectric.buildService(MainService.class).get();
        // The cast fails if the service's first receiver is not a BleMultiprocessReceiver.
        BleMultiprocessReceiver receiver = (BleMultiprocessReceiver) service.receivers().get(0);
        // The collector is set up before any data flows, so the sample made from the notification
        // is recorded.
        List<Double> samples = host.SensorService.collect(app.sensors2.HeartRateSample.POOL);
        BleMultiprocessReceiver.BleDevice strap = new BleMultiprocessReceiver.BleDevice("00:11:22:33:44:55", "HRM Strap");
        strap.discover_capabilities(Collections.singletonList(BleMultiprocessReceiver.Services.heart_rate));
        // Selects every discovered capability, here only heart rate, which is what gives the
        // connected strap its Hrm parser.
        strap.setSelectedCapabilities(strap.getPotentialCapabilities());
        strap.save();
        receiver.mDevices.put(strap.getDeviceIdentifier(), strap);

        receiver.connect(service, strap);
        ShadowLooper.idleMainLooper();

        BluetoothAdapter adapter = ((BluetoothManager) service.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // Takes the GATT that connect opened on the shadow device; this fails if connect opened
        // none.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService hrService = new BluetoothGattService(BleMultiprocessReceiver.Services.heart_rate,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(
                BleMultiprocessReceiver.Characteristics.heart_rate_measurement,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // The client configuration descriptor is the one a client writes to turn notifications on,
        // so it must be present for the receiver to subscribe to the measurement.
        measurement.addDescriptor(new BluetoothGattDescriptor(BleMultiprocessReceiver.UUID_CLIENT_CONFIGURATION,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        hrService.addCharacteristic(measurement);
        shadowOf(gatt).addDiscoverableService(hrService);
        // Lets the shadow GATT accept the receiver's request to enable notifications on this
        // characteristic.
        shadowOf(gatt).allowCharacteristicNotification(measurement);

        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        ShadowLooper.idleMainLooper();
        assertEquals(Receiver.STATE.CONNECTED, strap.getConnectionState());
        assertNotNull(strap.get_parser(BleParser.Hrm.class));

        // Flags 0x00: 8-bit heart rate, 142 bpm.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement, new byte[] {0x00, (byte) 142});
        ShadowLooper.idleMainLooper();
        // (byte) 142 is stored as -114, so getting 142.0 shows that the parser reads the 8-bit
        // rate as unsigned.
        assertEquals(Collections.singletonList(142.0), heartRates);
        assertEquals(Collections.singletonList(142.0), samples);
        // The display form is the whole number, with no decimal part.
        assertEquals("142", service.getMeasurement("Heart Rate").getDisplayData());
    }
}
