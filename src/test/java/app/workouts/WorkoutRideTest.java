package app.workouts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chart2.ChartFragment;
import app.ride.SessionHelper;
import app.trainer.WorkoutPlan;
import app.trainer.WorkoutController;

import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.home.MeasurementDetailsActivity;
import com.velvono.xertebc.home.RecordingActivity;
import com.velvono.xertebc.pro.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import host.Ride;
import host.WorkoutScreens;

/**
 * A workout opened from the list, with its details, and ridden on an ANT+ FE-C trainer: its
 * intervals are decoded at the rider's threshold (265 W), the ride's one-second tick sends the
 * target to the trainer, and the next interval starts when the first one has run its 10 minutes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkoutRideTest {

    /** Page 0x31 (target power) with the power in 0.25 W units. */
    private static byte[] targetPage(int watts) {
        return new byte[] {0x31, -1, -1, -1, -1, -1, (byte) (watts * 4), (byte) (watts * 4 >> 8)};
    }

    private static List<byte[]> pages(AntPlusFitnessEquipmentPcc trainer) {
        synchronized (trainer.sent) {
            return new ArrayList<>(trainer.sent);
        }
    }

    @Test
    public void workoutOpensAndRunsOnTheTrainerStepByStep() throws Exception {
        HomeScreenActivity home = WorkoutScreens.home();
        AntPlusFitnessEquipmentPcc trainer = WorkoutScreens.trainer();
        Activity list = WorkoutScreens.workoutList(home);
        RecyclerView rows = list.findViewById(R.id.athlete_list);
        rows.getChildAt(2).performClick();
        WorkoutScreens.idle(800);
        String details = WorkoutScreens.texts(list.findViewById(R.id.startWorkoutContainer).getRootView());
        assertTrue(details, details.contains("Openers 30\nThree one-minute efforts above threshold to open the legs.\n"
                + "Duration: 30:00\nFocus: Sprinter\nDifficulty: Moderate  XSS: 28\n"));
        WorkoutScreens.png(list, "workout-details");
        // The ride model the service keeps has the rider's signature.
        for (int i = 0; i < 50 && MainService.getService().getShiftController().getFtp() != 265; i++) {
            WorkoutScreens.idle(100);
        }
        assertEquals(265, MainService.getService().getShiftController().getFtp(), 0);

        // Start picks the workout and goes back home; Start there starts the ride, and the ride
        // tab's button then starts the picked workout in it.
        list.findViewById(R.id.startWorkoutContainer).performClick();
        WorkoutScreens.idle(500);
        assertTrue(list.isFinishing());
        home.findViewById(R.id.left_button).performClick();
        WorkoutScreens.idle(2000);
        home.findViewById(R.id.left_button).performClick();
        WorkoutController controller = SessionHelper.findSession();
        WorkoutPlan workout = controller.workout;
        assertEquals("Openers 30", workout.title);
        assertEquals(8, workout.intervals.size());
        synchronized (trainer.sent) {
            trainer.sent.clear();
        }

        // 60 % of 265 W on the panel and to the trainer, which the ride's one-second tick gives
        // the unchanged target again once more than 3 s have gone by (at the fourth tick).
        WorkoutScreens.idle(9000);
        assertEquals("159", controller.targetPowerField.getDisplay());
        assertEquals("1/8", controller.setField.getDisplay());
        List<byte[]> sent = pages(trainer);
        assertTrue("pages: " + sent.size(), sent.size() >= 2);
        for (byte[] page : sent) {
            assertArrayEquals(targetPage(159), page);
        }

        // The ride screen Start opened, swiped to its workout graph: the y axis reaches the
        // rider's peak power (1050 W) plus 100 and the FTP line sits at the threshold's share.
        // (The graph's marker moves each frame: frames come with the clock, at 60 Hz as on a
        // device, and the screen is closed after the look.)
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ActivityController<RecordingActivity> ride = Robolectric.buildActivity(RecordingActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup();
        Ride.settle(1);
        // Its top panel, the workout's: the power gauge spans it and takes most of its height.
        View gauge = ride.get().findViewById(R.id.trainerPowerCell);
        View panel = ride.get().findViewById(R.id.recording_top_panel);
        assertEquals(panel.getWidth(), gauge.getWidth());
        assertTrue(gauge.getHeight() + " of " + panel.getHeight(), gauge.getHeight() > panel.getHeight() / 2);
        // A tap on the gauge opens the power's details.
        int[] at = new int[2];
        gauge.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            ride.get().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + gauge.getWidth() / 2f, at[1] + gauge.getHeight() / 2f, 0));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MeasurementDetailsActivity.class.getName(),
                Shadows.shadowOf(ride.get()).peekNextStartedActivity().getComponent().getClassName());
        ride.get().navigate(1);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ChartFragment graph = (ChartFragment) ride.get().topPager.fragments.get(1);
        WorkoutScreens.png(ride.get(), "workout-graph");
        assertEquals(1150, graph.chart.getAxisLeft().maximum, 0);
        assertEquals(265 / 1150.0, graph.chartOverlay.ftpProgress, 1e-4);
        ride.pause().stop().destroy();

        // 598.5 s of the 600 s warm-up have gone by: within two ticks the first effort starts, at
        // 120 % of 265 W, dated at the warm-up's 600 s mark.
        long warmUpStart = System.currentTimeMillis() - 598_500;
        synchronized (workout.lock) {
            workout.currentInterval.reset(warmUpStart);
        }
        for (int i = 0; i < 60 && workout.index == 0; i++) {
            WorkoutScreens.idle(50);
        }
        assertEquals(1, workout.index);
        long intoEffort = workout.currentInterval.fastStats.getCount(System.currentTimeMillis());
        assertTrue("ms into the effort: " + intoEffort, intoEffort >= 0 && intoEffort < 1500);
        // The tick after the step sends the new target.
        for (int i = 0; i < 60 && !"2/8".equals(controller.setField.getDisplay()); i++) {
            WorkoutScreens.idle(50);
        }
        WorkoutScreens.idle(1200);
        assertEquals("318", controller.targetPowerField.getDisplay());
        assertEquals("2/8", controller.setField.getDisplay());
        sent = pages(trainer);
        assertArrayEquals(targetPage(318), sent.get(sent.size() - 1));
    }
}
