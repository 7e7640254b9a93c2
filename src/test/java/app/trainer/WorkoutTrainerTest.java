package app.trainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.os.Looper;

import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.velvono.xertebc.MainService;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import app.power.RideSession;
import app.sensors2.AntDeviceManager;
import app.sensors2.ConnectRequest;
import app.sensors2.FitnessTrainerSensor;
import user.UserSession;

/**
 * A workout running on an ANT+ FE-C trainer: the panel shows the interval's target, set and time
 * left, and in AUTO (ERG) mode each interval's target power goes to the trainer as page 0x31.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTrainerTest {

    @Test
    public void twoIntervalWorkoutSendsEachTargetToTheTrainer() throws Exception {
        // A signed-in rider (the ride session reads the user's JSON when it starts).
        UserSession.getInstance().userJson = new JSONObject();
        ServiceController<MainService> started = Robolectric.buildService(MainService.class);
        try {
            started.create();
        } catch (ExceptionInInitializerError expected) {
            // BLE scanning, set up after the ride session, needs UUIDs this build leaves out; the
            // ANT+ manager that follows it is made here as onCreate makes it.
        }
        MainService service = started.get();
        AntDeviceManager ant = service.antDeviceManager = new AntDeviceManager(service);
        ant.searchActive.set(true);
        ant.startSearch(service);
        // An FE-C trainer (general page, equipment type 25) is found, connected and heard from.
        byte[] general = {0x10, 25, 0, 0, 0, 0, 0, 0x30};
        AntPluginPcc.receive(555, 17, general);
        ConnectRequest request = (ConnectRequest) ant.getMDevices().get("55517");
        ant.connect(service, request);
        drain();
        AntPluginPcc.receive(555, 17, general);
        drain();
        AntPlusFitnessEquipmentPcc pcc = ((FitnessTrainerSensor) request.components.get(0)).fitnessPcc;
        List<byte[]> sent = pcc.sent;
        int before = sent.size();

        WorkoutController controller = ((RideSession) service.dispatcher.target).workoutController;
        Activity2 workout = new Activity2(service.dispatcher, "k", "", null);
        ModelSession easy = interval(workout, 150.0, 1);
        ModelSession hard = interval(workout, 300.0, 0);
        controller.workout = workout;
        long t0 = System.currentTimeMillis();
        workout.currentInterval = easy;
        workout.nextInterval = hard;
        easy.reset(t0);
        workout.active.set(false);

        workout.update(controller, t0 + 1000L);
        assertEquals("150", controller.targetPowerField.getDisplay());
        controller.notifyLaps(0, 0);
        assertEquals("1/2", controller.setField.getDisplay());
        assertEquals(60000, easy.model.getDurationMillis());
        assertTrue(workout.remainingTime() > 58000 && workout.remainingTime() <= 60000);
        awaitSent(sent, before + 1);
        // 150 W in 0.25 W units is 600 (0x0258).
        assertArrayEquals(new byte[] {0x31, -1, -1, -1, -1, -1, 0x58, 0x02}, sent.get(before));

        // The first interval's 60 s run out: the second becomes current, then its target is sent.
        workout.update(controller, t0 + 61000L);
        workout.update(controller, t0 + 62000L);
        assertEquals(1, workout.index);
        assertEquals("300", controller.targetPowerField.getDisplay());
        assertEquals("2/2", controller.setField.getDisplay());
        awaitSent(sent, before + 2);
        // 300 W is 1200 (0x04B0).
        assertArrayEquals(new byte[] {0x31, -1, -1, -1, -1, -1, (byte) 0xB0, 0x04}, sent.get(before + 1));
    }

    /** One 60 s interval holding the given power, built as Activity2 builds a decoded spec. */
    static ModelSession interval(Activity2 workout, double watts, int kind) {
        CurveModel model = new CurveModel(watts, workout.maxPower, workout.ftp, workout.wPrime, workout.baseline, kind);
        model.setTargets(60, 0.0, -1.0);
        model.buildTables();
        model.computeCurves();
        ModelSession session = new AccumulatorSource("set", model);
        workout.intervals.add(session);
        return session;
    }

    private static void awaitSent(List<byte[]> sent, int count) throws InterruptedException {
        for (int i = 0; i < 200 && sent.size() < count; i++) {
            Thread.sleep(10);
        }
        assertEquals(count, sent.size());
    }

    private static void drain() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
