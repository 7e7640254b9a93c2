package app.trainer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules a workout's intervals rest on: how an interval runs out and hands its overshoot to the
 * next, how interval powers are scaled from the athlete, and the limits of the power models.
 * Models are built with the arguments WorkoutPlan gives them (ftp 250, peak 1200, W' 20000).
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutModelsTest {

    @Test
    public void intervalRunsOutAtItsLengthAndTheNextStartsAtTheFinishTime() {
        CurveModel model = new CurveModel(150.0, 1200.0, 250.0, 20000.0, 0.0, 1);
        model.setTargets(60, 0.0, -1.0);
        model.buildTables();
        model.computeCurves();
        AccumulatorSource first = new AccumulatorSource("set", model);
        long t0 = 1_700_000_000_000L;
        first.reset(t0);
        assertEquals(-1L, first.nextInterval(null, t0 + 59_999L));
        // Seen 500 ms late, the finish is dated back to the 60 s mark and the count stops there.
        assertEquals(t0 + 60_000L, first.nextInterval(null, t0 + 60_500L));
        assertEquals(60_000, first.fastStats.getCount(t0 + 90_000L));

        AccumulatorSource next = new AccumulatorSource("set", model);
        next.reset(t0 + 60_000L);
        assertEquals(1_000, next.fastStats.getCount(t0 + 61_000L));
    }

    @Test
    public void intervalPowerTypesScaleFromTheAthlete() {
        WorkoutPlan workout = new WorkoutPlan();
        assertEquals(123.0, workout.scalePower(123.0, 0), 0.0);
        assertEquals(200.0, workout.scalePower(80.0, 1), 1e-9);
        assertEquals(100.0, workout.scalePower(50.0, 2), 1e-9);
        assertEquals(600.0, workout.scalePower(50.0, 3), 1e-9);
        assertEquals(440.0, workout.scalePower(20.0, 10), 1e-9);
    }

    @Test
    public void powerModelsStayWithinTheirLimits() {
        // The power curve falls quadratically from peak to threshold and stays there past W'.
        CurveModel curve = new CurveModel(1200.0, 250.0, 20000.0, 0.0);
        assertEquals(1200.0, curve.powerAt(0.0), 1e-9);
        assertEquals(962.5, curve.powerAt(10000.0), 1e-9);
        assertEquals(250.0, curve.powerAt(20000.0), 1e-9);
        assertEquals(250.0, curve.powerAt(30000.0), 1e-9);
        assertEquals(250.0, curve.getPower(), 0.0);

        // A ramp goes from its start to its end power over the window, then holds; either way.
        LookupCurveModel up = new LookupCurveModel(100.0, 200.0, 60.0, 1200.0, 250.0, 20000.0, 0.0);
        up.update(0.0, 0.0, 30_000);
        assertEquals(150.0, up.getPower(), 1e-9);
        up.update(0.0, 0.0, 90_000);
        assertEquals(200.0, up.getPower(), 1e-9);
        LookupCurveModel down = new LookupCurveModel(200.0, 100.0, 60.0, 1200.0, 250.0, 20000.0, 0.0);
        down.update(0.0, 0.0, 30_000);
        assertEquals(150.0, down.getPower(), 1e-9);
        down.update(0.0, 0.0, 90_000);
        assertEquals(100.0, down.getPower(), 1e-9);
    }

    @Test
    public void ergModelSolvesItsPowerAndKeepsUpdatesNearIt() {
        // Below the W' balance target the fill is linear: (10000 - 5000) / 100 s above threshold.
        ErgModel fill = new ErgModel(10000.0, 1200.0, 250.0, 20000.0, 0.0);
        fill.setTargets(100.0, 5000.0, -1.0);
        assertEquals(300.0, fill.getPower(), 1e-9);
        // Updates stay between half and 1.2 times that power: a huge demand gives 360, and a
        // drain past threshold (power 0) gives 150.
        fill.update(5000.0, 0.0, 50_000);
        assertEquals(360.0, fill.getPower(), 1e-9);
        fill.update(15000.0, 0.0, 50_000);
        assertEquals(150.0, fill.getPower(), 1e-9);

        // Above the target the power is solved from the decay: 250 - 20000 / (100 / ln 1.5).
        ErgModel drain = new ErgModel(10000.0, 1200.0, 250.0, 20000.0, 0.0);
        drain.setTargets(100.0, 15000.0, -1.0);
        assertEquals(250.0 - 20000.0 * Math.log(1.5) / 100.0, drain.getPower(), 1e-9);
    }
}
