package app.sensors2;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.sensors.SensorsActivity;

import host.SensorService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fragment.callbacks.HostActivity;

/**
 * BLE sensors paired from the sensor screens: once connected, their notifications reach what the
 * ride takes in (heart rate, cadence and speed samples, and power on the service's dataSink).
 */
@RunWith(RobolectricTestRunner.class)
public class BleSensorsTest {
    private static final String STRAP = "00:11:22:33:44:55";
    private static final String METER = "00:11:22:33:44:66";
    private static final String CSC = "00:11:22:33:44:77";
    private static final String TRAINER = "00:11:22:33:44:88";
    private MainService service;
    private HostActivity setup;

    @Test
    public void pairedSensorsReachTheRide() throws Exception {
        service = SensorService.start();
        setup = SensorService.openRideSetup(service);
        SensorService.advertise(service, STRAP, "HRM Strap", 0x180D);
        SensorService.advertise(service, METER, "Assioma Duo", 0x1818);
        SensorService.advertise(service, CSC, "CSC Sensor", 0x1816);
        List<Double> heartRate = SensorService.collect(HeartRateSample.POOL);
        List<Double> cadence = SensorService.collect(CadenceData.CADENCE_CODEC);
        List<Double> speed = SensorService.collect(SpeedDataPoint.DISPATCHER);
        List<Double> power = new ArrayList<>();
        service.dataSink.subscribe(sample -> power.add(((AppBoundTask) sample).getValue()));

        BluetoothGattCharacteristic beats = pair("Heart Rate", "HRM Strap", STRAP, 0x180D, 0x2A37)[0];
        BluetoothGattCharacteristic watts = pair("Power", "Assioma Duo", METER, 0x1818, 0x2A63)[0];
        BluetoothGattCharacteristic revolutions = pair("Speed", "CSC Sensor", CSC, 0x1816, 0x2A5B)[0];

        // Flags 0: an 8-bit heart rate.
        SensorService.notify(service, STRAP, beats, (byte) 0x00, (byte) 142);
        // Flags 0: instantaneous power only, 250 W.
        SensorService.notify(service, METER, watts, (byte) 0x00, (byte) 0x00, (byte) 250, (byte) 0x00);
        // Flags 0x20: then crank revolutions and crank event time (1/1024 s), 3 turns in each 2 s
        // (90 rpm), at 236 and 251 W for over 3 s of the wall clock the meter's idle check reads.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(800);
            int watt = 236 + i % 2 * 15;
            SensorService.notify(service, METER, watts, (byte) 0x20, (byte) 0x00, (byte) watt, (byte) 0x00,
                    (byte) (3 * i), (byte) 0x00, (byte) (i * 2048), (byte) (i * 2048 >> 8));
        }
        // Wheel and crank data: in one second (1024 ticks) 2 wheel and 1 crank revolutions.
        SensorService.notify(service, CSC, revolutions, csc(0, 0, 0, 0));
        SensorService.notify(service, CSC, revolutions, csc(2, 1024, 1, 1024));

        assertEquals(Arrays.asList(142.0), heartRate);
        assertEquals(Arrays.asList(250.0, 236.0, 251.0, 236.0, 251.0, 236.0), power);
        assertEquals(Arrays.asList(90.0, 90.0, 90.0, 90.0, 60.0), cadence);
        // The first reading only starts the count; then 2 turns a second of the 665 mm wheel.
        assertEquals(2, speed.size());
        assertEquals(2 * 0.665 * Math.PI * 3.6, speed.get(1), 0.01);
    }

    @Test
    public void onlyALowBatteryTellsTheRider() throws Exception {
        service = SensorService.start();
        setup = SensorService.openRideSetup(service);
        SensorService.advertise(service, STRAP, "HRM Strap", 0x180D, 0x180F);
        BluetoothGattCharacteristic battery = pair("Heart Rate", "HRM Strap", STRAP, 0x180D, 0x2A37, 0x180F, 0x2A19)[1];

        // The level in percent: 90 % is no news, 8 % is low.
        SensorService.notify(service, STRAP, battery, (byte) 90);
        SensorService.notify(service, STRAP, battery, (byte) 8);
        List<String> notices = new ArrayList<>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("batteryStatusEvent".equals(sent.getAction())) {
                notices.add(sent.getStringExtra("notificationText"));
            }
        }
        assertEquals(Arrays.asList("HRM Strap battery low"), notices);
    }

    /** A smart trainer's indoor bike data gives the ride its speed, cadence and power. */
    @Test
    public void smartTrainerReachesTheRide() throws Exception {
        service = SensorService.start();
        setup = SensorService.openRideSetup(service);
        SensorService.advertise(service, TRAINER, "Smart Trainer", 0x1826);
        List<Double> cadence = SensorService.collect(CadenceData.CADENCE_CODEC);
        List<Double> speed = SensorService.collect(SpeedDataPoint.DISPATCHER);
        List<Double> power = new ArrayList<>();
        service.dataSink.subscribe(sample -> power.add(((AppBoundTask) sample).getValue()));
        BluetoothGattCharacteristic bikeData = pair("Power", "Smart Trainer", TRAINER, 0x1826, 0x2AD2)[0];

        // Flags 0x44: speed (always there), cadence and power: 25.00 km/h, 90 rpm, 250 W.
        SensorService.notify(service, TRAINER, bikeData, (byte) 0x44, (byte) 0x00, (byte) 0xC4, (byte) 0x09,
                (byte) 0xB4, (byte) 0x00, (byte) 0xFA, (byte) 0x00);
        assertEquals(Arrays.asList(90.0), cadence);
        assertEquals(Arrays.asList(25.0), speed);
        assertEquals(Arrays.asList(250.0), power);
    }

    /** Opens the sensors of type, taps name to pair it, and the device accepts the connection. */
    private BluetoothGattCharacteristic[] pair(String type, String name, String address, int... uuids) throws Exception {
        SensorsActivity sensors = SensorService.openSensors(service, setup, type);
        SensorService.tap(service, sensors.getWindow().getDecorView(), name);
        sensors.onBackPressed();
        return SensorService.acceptConnection(service, address, uuids);
    }

    /** A speed and cadence measurement: wheel revolutions and time, crank revolutions and time. */
    private static byte[] csc(int wheel, int wheelTime, int crank, int crankTime) {
        return new byte[] {0x03, (byte) wheel, (byte) (wheel >> 8), 0, 0, (byte) wheelTime, (byte) (wheelTime >> 8),
                (byte) crank, (byte) (crank >> 8), (byte) crankTime, (byte) (crankTime >> 8)};
    }
}
