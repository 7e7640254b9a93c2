package app.sensors2;

import static org.junit.Assert.assertEquals;

import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.sensors.SensorsActivity;

import host.SensorService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fragment.callbacks.HostActivity;

/**
 * ANT+ sensors found by the ride setup's scan and paired from the sensor screens: once their
 * plugin grants access, their pages reach what the ride takes in.
 */
@RunWith(RobolectricTestRunner.class)
public class AntScreensTest {
    private MainService service;
    private HostActivity setup;

    @Test
    public void pairedSensorsReachTheRide() throws Exception {
        service = SensorService.start();
        setup = SensorService.openRideSetup(service);
        receive(4321, 120, heartRate(0, 0, 150));
        receive(4322, 11, AntSensorsTest.power(0, 0xFF, 0xFF, 0, 0));
        receive(4323, 123, AntSensorsTest.speed(0xFC00, 0xFFFF));
        List<Double> heartRate = SensorService.collect(HeartRateSample.POOL);
        List<Double> cadence = SensorService.collect(CadenceData.CADENCE_CODEC);
        List<Double> speed = SensorService.collect(SpeedDataPoint.DISPATCHER);
        List<Double> power = new ArrayList<>();
        service.dataSink.subscribe(sample -> power.add(((AppBoundTask) sample).getValue()));

        pair("Heart Rate", "ANT: 4321");
        pair("Power", "ANT: 4322");
        pair("Speed", "ANT: 4323");
        // The first pages grant access; the next ones carry the readings.
        receive(4321, 120, heartRate(1024, 1, 150));
        receive(4321, 120, heartRate(2048, 2, 151));
        receive(4322, 11, AntSensorsTest.power(1, 0xFF, 90, 200, 200));
        receive(4322, 11, AntSensorsTest.power(2, 0xFF, 90, 400, 200));
        receive(4323, 123, AntSensorsTest.speed(0xFC00, 0xFFFF));
        receive(4323, 123, AntSensorsTest.speed(0x0000, 0x0001));

        // Heart rate at most once a second.
        assertEquals(Arrays.asList(150.0), heartRate);
        assertEquals(Arrays.asList(200.0), power);
        assertEquals(Arrays.asList(90.0, 90.0), cadence);
        assertEquals(1, speed.size());
        assertEquals(2 * 0.665 * Math.PI * 3.6, speed.get(0), 0.01);
    }

    /** Opens the sensors of type and taps name to pair it. */
    private void pair(String type, String name) throws Exception {
        SensorsActivity sensors = SensorService.openSensors(service, setup, type);
        SensorService.tap(service, sensors.getWindow().getDecorView(), name);
        sensors.onBackPressed();
    }

    private void receive(int number, int type, byte[] page) {
        AntPluginPcc.receive(number, type, page);
        SensorService.idle(service);
    }

    /** A heart-rate page: beat event time (1/1024 s), beat count and heart rate. */
    private static byte[] heartRate(int time, int beats, int bpm) {
        return new byte[] {0x04, 0, 0, 0, (byte) time, (byte) (time >> 8), (byte) beats, (byte) bpm};
    }
}
