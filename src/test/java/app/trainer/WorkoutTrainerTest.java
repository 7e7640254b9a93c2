package app.trainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.os.Looper;

import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.power.RideSession;
import app.sensors2.AntDeviceManager;
import app.sensors2.ConnectRequest;
import app.sensors2.FitnessTrainerSensor;
import app.ui2.SessionManager;
import user.UserSession;

/**
 * A workout running on an ANT+ FE-C trainer: the panel shows the interval's target, set and time
 * left, and in AUTO (ERG) mode each interval's target power goes to the trainer as page 0x31.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTrainerTest {
    private MainService service;
    private WorkoutController controller;
    /** The pages the app sent to the trainer since it connected. */
    private List<byte[]> sent;

    @Before
    public void setUp() throws Exception {
        // A signed-in rider (the ride session reads the user's JSON when it starts).
        UserSession.getInstance().userJson = new JSONObject();
        // The app's singletons outlive a test; this one holds the last test's receiver.
        SessionManager.instance = null;
        // The ride tab holds the service while it shows.
        XertApp.addForegroundTag(RuntimeEnvironment.getApplication(), "RideFragment");
        service = Robolectric.buildService(MainService.class).create().get();
        AntDeviceManager ant = service.antDeviceManager;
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
        sent = pcc.sent;
        sent.clear();
        controller = ((RideSession) service.dispatcher.target).workoutController;
        // The ride the workout runs in, whose record keeps the workout's progress.
        controller.sessionId = "ride1";
    }

    @Test
    public void twoIntervalWorkoutSendsEachTargetToTheTrainer() throws Exception {
        WorkoutPlan workout = new WorkoutPlan(service.dispatcher, "k", "", null);
        interval(workout, 150.0, 1);
        interval(workout, 300.0, 0);
        long t0 = start(workout);

        workout.update(controller, t0 + 1000L);
        assertEquals("150", controller.targetPowerField.getDisplay());
        assertEquals("1/2", controller.setField.getDisplay());
        assertEquals(60000, workout.currentInterval.model.getDurationMillis());
        assertTrue(workout.remainingTime() > 58000 && workout.remainingTime() <= 60000);
        awaitSent(1);
        // 150 W in 0.25 W units is 600 (0x0258).
        assertArrayEquals(new byte[] {0x31, -1, -1, -1, -1, -1, 0x58, 0x02}, sent.get(0));

        // The first interval's 60 s run out: the second becomes current, then its target is sent.
        workout.update(controller, t0 + 61000L);
        workout.update(controller, t0 + 62000L);
        assertEquals(1, workout.index);
        assertEquals("300", controller.targetPowerField.getDisplay());
        // The lap listeners, and with them the set field, hear of the new interval on the app's
        // executor.
        for (int i = 0; i < 200 && !"2/2".equals(controller.setField.getDisplay()); i++) {
            Thread.sleep(10);
        }
        assertEquals("2/2", controller.setField.getDisplay());
        awaitSent(2);
        // 300 W is 1200 (0x04B0).
        assertArrayEquals(new byte[] {0x31, -1, -1, -1, -1, -1, (byte) 0xB0, 0x04}, sent.get(1));
    }

    @Test
    public void onlyAutoModeDrivesTheTrainerWithIntensityThenSlope() throws Exception {
        WorkoutPlan workout = new WorkoutPlan(service.dispatcher, "k", "", null);
        interval(workout, 150.0, 1);
        PowerModel hill = interval(workout, 150.0, 1).model;
        hill.modeName = "SLOPE";
        hill.slopePercent = 5.0;
        hill.calibration = new ConstantPower(5.0);
        long t0 = start(workout);

        // At 110 % the target rises by a tenth of the 250 W threshold, on the panel and the trainer.
        controller.workoutIntensity.setValue(110.0);
        workout.update(controller, t0 + 1000L);
        assertEquals("175", controller.targetPowerField.getDisplay());
        awaitSent(1);
        assertArrayEquals(new byte[] {0x31, -1, -1, -1, -1, -1, (byte) 0xBC, 0x02}, sent.get(0));
        // An unchanged target is not sent again within 3 s.
        workout.update(controller, t0 + 2000L);
        Thread.sleep(100);
        assertEquals(1, sent.size());

        // In a manual mode (ERG) the workout leaves the trainer alone; back in AUTO it sends again.
        controller.modeOption.setValue(2.0);
        controller.workoutIntensity.setValue(120.0);
        workout.update(controller, t0 + 3000L);
        Thread.sleep(100);
        assertEquals(1, sent.size());
        controller.modeOption.setValue(0.0);
        workout.update(controller, t0 + 4000L);
        awaitSent(2);
        assertArrayEquals(new byte[] {0x31, -1, -1, -1, -1, -1, 0x20, 0x03}, sent.get(1));

        // The slope interval sends its grade as track resistance: (5 + 200) % in 0.01 % steps.
        workout.update(controller, t0 + 61000L);
        workout.update(controller, t0 + 62000L);
        awaitSent(3);
        byte[] track = sent.get(2);
        assertEquals(0x33, track[0]);
        assertEquals(20500, (track[5] & 0xFF) | (track[6] & 0xFF) << 8);

        // After the last interval the workout ends and the panel empties.
        workout.update(controller, t0 + 121000L);
        workout.update(controller, t0 + 122000L);
        assertTrue(controller.isWorkoutEmpty());
        assertEquals("", controller.targetPowerField.getDisplay());
        assertEquals("N/A", controller.setField.getDisplay());
    }

    /** Starts the workout as finishWorkout does, with the first interval's clock running from now. */
    private long start(WorkoutPlan workout) {
        controller.workout = workout;
        long t0 = System.currentTimeMillis();
        workout.currentInterval = (ModelSession) workout.intervals.get(0);
        workout.nextInterval = (ModelSession) workout.intervals.get(1);
        workout.currentInterval.reset(t0);
        workout.active.set(false);
        controller.notifyLaps(0, 0);
        return t0;
    }

    /** One 60 s interval holding the given power, built as WorkoutPlan builds a decoded spec. */
    static ModelSession interval(WorkoutPlan workout, double watts, int kind) {
        CurveModel model = new CurveModel(watts, workout.maxPower, workout.ftp, workout.wPrime, workout.baseline, kind);
        model.setTargets(60, 0.0, -1.0);
        model.buildTables();
        model.computeCurves();
        ModelSession session = new AccumulatorSource("set", model);
        workout.intervals.add(session);
        return session;
    }

    /** Trainer commands go out on the trainer's own thread. */
    private void awaitSent(int count) throws InterruptedException {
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
