package app.sensors2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.os.Looper;

import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.velvono.xertebc.MainService;

import org.json.JSONObject;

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
import user.UserSession;

/**
 * ANT+ sensors as the app meets them: the scan finds a device from its first page, the user
 * connects it, and the plugin client's events become the samples the ride takes in. The radio is
 * played with AntPluginPcc.receive and lose.
 */
@RunWith(RobolectricTestRunner.class)
public class AntSensorsTest {
    private MainService service;
    private AntDeviceManager ant;
    // Held here, as the stores keep their listeners weakly.
    private final List<Object> listeners = new ArrayList<>();

    @Before
    public void setUp() {
        // A signed-in rider: the ride session the service starts reads the user's record.
        UserSession.getInstance().userJson = new JSONObject();
        // MainService.onCreate stops at the BLE manager (its UUIDs are withheld), so the service
        // gets the parts the ANT+ path uses as onCreate sets them.
        service = Robolectric.buildService(MainService.class).get();
        TaskDispatcher dispatcher = new TaskDispatcher(10, false);
        dispatcher.source = new ModelHolder();
        service.dispatcher = dispatcher;
        ant = service.antDeviceManager = new AntDeviceManager(service);
        // The sensors screen starts the scan so (ServiceTask).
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
