package app.sensors2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.velvono.xertebc.MainService;

import host.Ride;
import host.Screen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.model.ModelHolder;
import app.sync2.TaskDispatcher;
import app.util2.Listener;

/**
 * ANT+ sensors as the app meets them: the scan finds a device from its first page, the user
 * connects it, and the plugin client's events become the samples the ride takes in (and a low
 * battery the ride screen's notice). The radio is played with AntPluginPcc.receive and lose.
 */
@RunWith(RobolectricTestRunner.class)
public class AntSensorsTest {
    private MainService service;
    private AntDeviceManager ant;
    // Held here, as the stores keep their listeners weakly.
    private final List<Object> listeners = new ArrayList<>();

    @Before
    public void setUp() {
        // The service gets only the parts the ANT+ path uses, as onCreate sets them.
        service = Robolectric.buildService(MainService.class).get();
        TaskDispatcher dispatcher = new TaskDispatcher(10, false);
        dispatcher.source = new ModelHolder();
        service.dispatcher = dispatcher;
        ant = service.antDeviceManager = new AntDeviceManager(service);
        // The scan starts as the sensors screen starts it (ServiceTask).
        ant.searchActive.set(true);
        ant.startSearch(service);
    }

    @After
    public void tearDown() {
        if (ant != null) {
            ant.c(service);
        }
    }

    @Test
    public void connectedPowerMeterPublishesPedalPower() throws Exception {
        AntPluginPcc.receive(4321, 11, power(0, 0xFF, 0xFF, 0, 0));
        ConnectRequest meter = (ConnectRequest) ant.getMDevices().get("432111");
        assertEquals("ANT: 4321", meter.name);
        assertEquals(Arrays.asList(DataSource.POW, DataSource.CAD), meter.availableSensors);
        List<Double> flagged = collect(NullDataPoint.DISPATCHER);
        List<Double> other = collect(PowerSample.POOL);
        List<Double> cadence = collect(CadenceData.CADENCE_CODEC);
        // The ride's SampleProcessor takes the total power from the service's dataSink.
        List<Double> total = new ArrayList<>();
        service.dataSink.subscribe(sample -> total.add(((AppBoundTask) sample).getValue()));

        ant.connect(service, meter);
        drain();
        // The first page grants access; it carries the right pedal's share (40 %) and 90 rpm.
        AntPluginPcc.receive(4321, 11, power(1, 0x80 | 40, 90, 200, 200));
        AntPluginPcc.receive(4321, 11, power(2, 0x80 | 40, 90, 400, 200));
        drain();

        assertEquals(SavedDevice.STATE_CONNECTED, meter.getState());
        assertEquals(Arrays.asList(80.0), flagged);
        assertEquals(Arrays.asList(120.0), other);
        assertEquals(Arrays.asList(90.0, 90.0), cadence);
        assertEquals(Arrays.asList(200.0), total);
    }

    @Test
    public void powerFollowsNewEventsRolloverIdleAndPedalSide() throws Exception {
        ConnectRequest meter = connect(4322, 11, power(250, 0x80 | 40, 0xFF, 1000, 300));
        BikePowerReceiver sensor = (BikePowerReceiver) meter.findComponent(BikePowerReceiver.class);
        List<Double> flagged = collect(NullDataPoint.DISPATCHER);
        List<Double> other = collect(PowerSample.POOL);

        // No new power event: nothing goes out.
        feed(4322, 11, power(250, 0x80 | 40, 0xFF, 1000, 300));
        assertEquals(0, flagged.size());
        // The event count rolls over from 250 to 2.
        feed(4322, 11, power(2, 0x80 | 40, 0xFF, 1300, 300));
        // Accumulated power unchanged for 1.5 s or more: the meter reads 0 W.
        sensor.lastChangeMs = System.currentTimeMillis() - 2000;
        feed(4322, 11, power(3, 0x80 | 40, 0xFF, 1300, 300));
        // Without the right-pedal flag the share is taken the other way round, from the next page.
        feed(4322, 11, power(4, 40, 0xFF, 1600, 300));
        feed(4322, 11, power(5, 40, 0xFF, 1900, 300));
        assertEquals(Arrays.asList(120.0, 0.0, 120.0, 180.0), flagged);
        assertEquals(Arrays.asList(180.0, 0.0, 180.0, 120.0), other);
    }

    @Test
    public void speedSensorGivesKmhFromWheelRevolutionsAcrossRollover() throws Exception {
        // Wheel events: time in 1/1024 s and revolution count, both rolling over at 65536.
        ConnectRequest wheel = connect(555, 123, speed(0xFC00, 0xFFFF));
        assertEquals(Arrays.asList(DataSource.SPD), wheel.availableSensors);
        List<Double> kmh = collect(SpeedDataPoint.DISPATCHER);

        // Two revolutions in one second of the 665 mm wheel.
        feed(555, 123, speed(0x0000, 0x0001));
        assertEquals(1, kmh.size());
        assertEquals(2 * 0.665 * Math.PI * 3.6, kmh.get(0), 0.01);
        // About three seconds with no new wheel event: the bike has stopped.
        for (int i = 0; i < 12; i++) {
            feed(555, 123, speed(0x0000, 0x0001));
        }
        assertEquals(Arrays.asList(kmh.get(0), 0.0), kmh);
    }

    @Test
    public void lostPowerMeterIsReleasedAndReconnected() throws Exception {
        ConnectRequest meter = connect(4323, 11, power(0, 0x80 | 50, 0xFF, 0, 100));
        BikePowerReceiver lost = (BikePowerReceiver) meter.findComponent(BikePowerReceiver.class);
        assertEquals(SavedDevice.STATE_CONNECTED, meter.getState());

        AntPluginPcc.lose(4323, 11);
        drain();
        assertTrue(lost.released);
        assertEquals(2, meter.getState());
        assertFalse(meter.connected);

        // A new access request waits for the meter; its next page connects it again.
        List<Double> flagged = collect(NullDataPoint.DISPATCHER);
        feed(4323, 11, power(1, 0x80 | 50, 0xFF, 100, 100));
        feed(4323, 11, power(2, 0x80 | 50, 0xFF, 200, 100));
        assertEquals(SavedDevice.STATE_CONNECTED, meter.getState());
        BikePowerReceiver found = (BikePowerReceiver) meter.findComponent(BikePowerReceiver.class);
        assertTrue(found != lost);
        // Only the new receiver publishes.
        assertEquals(Arrays.asList(50.0), flagged);
    }

    @Test
    public void lowBatteryShowsAsTheRideScreensNotice() throws Exception {
        Ride ride = Ride.home();
        // The ride's service and its sensors replace the bare ones (and are released after).
        ant.c(service);
        service = ride.service;
        ant = service.antDeviceManager;
        Activity screen = ride.start();
        ride.sensors();
        ride.pedal(1, 200);
        // The meter's battery page (82): critical (5) in bits 4-6 of byte 7, no voltage.
        feed(4321, 11, new byte[] {0x52, -1, 0x11, 0, 0, 0, 0, 0x5F});
        assertNotNull(Screen.withText(screen.getWindow().getDecorView(), "ANT: 4321 battery low"));
    }

    /** The scan finds the device from its first page, the user connects it, the next page grants. */
    private ConnectRequest connect(int number, int type, byte[] page) throws Exception {
        AntPluginPcc.receive(number, type, page);
        ConnectRequest device = (ConnectRequest) ant.getMDevices().get("" + number + type);
        ant.connect(service, device);
        drain();
        feed(number, type, page);
        return device;
    }

    private static void feed(int number, int type, byte[] page) throws InterruptedException {
        AntPluginPcc.receive(number, type, page);
        drain();
    }

    /** A speed page: event time and revolution count. */
    static byte[] speed(int time, int revolutions) {
        return new byte[] {0x00, -1, -1, -1, (byte) time, (byte) (time >> 8), (byte) revolutions, (byte) (revolutions >> 8)};
    }

    /** A power-only page: event count, balance, cadence, accumulated power, power. */
    static byte[] power(int count, int balance, int cadence, int accumulated, int watts) {
        return new byte[] {0x10, (byte) count, (byte) balance, (byte) cadence,
                (byte) accumulated, (byte) (accumulated >> 8), (byte) watts, (byte) (watts >> 8)};
    }

    private List<Double> collect(data.store.AttributeStore store) {
        List<Double> values = new ArrayList<>();
        Listener listener = event -> values.add(((BaseSample) event).getValue());
        listeners.add(listener);
        store.addListener(listener);
        return values;
    }

    /** Runs what the callbacks queued on AsyncTask's serial executor and on the main thread. */
    static void drain() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
