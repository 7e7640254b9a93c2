/*
 * Checks three power smoothers on fixed inputs: RollingAverager's per-second window and how it
 * handles a gap, RideSample's whole-second 3 s and 5 s power, and RelativePowerMetric's text for
 * each mode. Each test feeds samples in directly and compares exact values, so a change to slot
 * filling, clamping or rounding shows up here.
 */
package app.power;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.ride.data.KalmanState;
import app.ride.data.RideSample;
import app.ui2.Utils;
import app.util2.DoubleRingBuffer;

import io.realm.Q_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the application that RelativePowerMetric is built with in the last test.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerSmoothingTest {

    @Test
    public void rollingAveragerFillsItsWindowPerSecondAndCapsGaps() {
        List<Double> smoothed = new ArrayList<>();
        List<double[]> windows = new ArrayList<>();
        // The anonymous subclass records every smoothed value and every window callback in order;
        // the realm argument is null throughout.
        RollingAverager averager = new RollingAverager(3) {
            @Override
            public void onSmoothedSample(Q_2 realm, double value) {
                smoothed.add(value);
            }

            @Override
            public void onWindow(Q_2 realm, long time, double duration, double average) {
                windows.add(new double[]{time, duration, average});
            }
        };
        // Two samples in the first second average 250; empty slots count as zero until filled.
        averager.addSample(null, 1000, 200);
        averager.addSample(null, 1500, 300);
        // No window is reported while the samples are still inside the first second.
        assertEquals(0, windows.size());
        averager.addSample(null, 2000, 250);
        averager.addSample(null, 3000, 250);
        averager.addSample(null, 4000, 250);
        // With three slots and empty ones counted as zero, the first closed second (250) gives
        // 250/3 = 500/6, the second 500/3, and the third fills every slot for 250.
        assertEquals(List.of(500.0 / 6.0, 500.0 / 3.0, 250.0), smoothed);
        assertArrayEquals(new double[]{2000, 1.0, 250.0}, windows.get(0), 1e-9);
        // A 30 s gap repeats the closing second's average 10 times and reports a 10 s window.
        averager.addSample(null, 34000, 550);
        assertEquals(13, smoothed.size());
        // The values fit ten fills of 550 sliding into the window: the first gives (250 + 250 +
        // 550) / 3 = 350, and from the third fill on every slot holds 550, so index 12 is 550.
        assertEquals(350.0, smoothed.get(3), 1e-9);
        assertEquals(550.0, smoothed.get(12), 1e-9);
        // The last window reports the capped 10 s, not the 30 s that passed.
        assertArrayEquals(new double[]{34000, 10.0, 550.0}, windows.get(windows.size() - 1), 1e-9);
    }

    @Test
    public void rideSampleKeepsThreeAndFiveSecondPowerPerWholeSecond() {
        // 1000 W peak, 250 W threshold, 20 kJ W'.
        RideSample ride = new RideSample("lap", 1000, 250, 20000, 0);
        KalmanState state = ride.kalmanState;
        // After 100 to 500 W, processNoise holds the latest power (500), measurementNoise the 3 s
        // average (300 + 400 + 500) / 3 = 400, and gain the 5 s average 1500 / 5 = 300.
        for (int p = 100; p <= 500; p += 100) ride.advance(1, p, 0, 0, 0, 0, 1.5, false, false, 0);
        assertEquals(500.0, state.processNoise, 0.0);
        assertEquals(400.0, state.measurementNoise, 1e-9);
        assertEquals(300.0, state.gain, 1e-9);
        // A 2 s sample fills two slots; one under half a second fills none.
        ride.advance(2, 600, 0, 0, 0, 0, 1.5, false, false, 0);
        // Two 600 W slots: 3 s = (500 + 600 + 600) / 3 = 1700/3, and 5 s = (300 + 400 + 500 + 600
        // + 600) / 5 = 480.
        assertEquals(1700.0 / 3.0, state.measurementNoise, 1e-9);
        assertEquals(480.0, state.gain, 1e-9);
        ride.advance(0.4, 50, 0, 0, 0, 0, 1.5, false, false, 0);
        // The 0.4 s sample still sets the latest power to 50 but leaves the 5 s value at 480.
        assertEquals(50.0, state.processNoise, 0.0);
        assertEquals(480.0, state.gain, 1e-9);
        // The 3 s power is never shown above peak power.
        for (int i = 0; i < 3; i++) ride.advance(1, 1500, 0, 0, 0, 0, 1.5, false, false, 0);
        // Three 1500 W seconds would average 1500; the value is clamped to the 1000 W peak given
        // to the constructor.
        assertEquals(1000.0, state.measurementNoise, 0.0);
    }

    @Test
    public void relativePowerCellShowsItsModeOverTheWindow() {
        RelativePowerMetric metric = new RelativePowerMetric(RuntimeEnvironment.getApplication());
        metric.weight = 70.0;
        metric.lap = 3;
        // Both buffers hold three values, so adding four drops the oldest.
        metric.relativeAverage = new DoubleRingBuffer(3);
        metric.powerAverage = new DoubleRingBuffer(3);
        metric.powerFormat = Utils.getDecimalFormat("0");
        metric.ratioFormat = Utils.getDecimalFormat("0.0");
        metric.mode = 2;
        // With both buffers empty, power mode shows "0".
        assertEquals("0", metric.getDisplay());
        // Only the last three seconds count: 300, 400, 500.
        for (int p = 200; p <= 500; p += 100) {
            metric.powerAverage.add((double) p);
            metric.relativeAverage.add(p * 1.1);
        }
        assertEquals("400", metric.getDisplay());
        assertEquals("Power - 3s", metric.getSubtitle());
        assertEquals("W", metric.getAltUnit());
        metric.mode = 1;
        // 400 W / 70 kg = 5.71, shown with one decimal.
        assertEquals("5.7", metric.getDisplay());
        assertEquals("W/kg - 3s", metric.getSubtitle());
        assertEquals("", metric.getAltUnit());
        metric.mode = 0;
        // The relative buffer got 1.1 × each power, so (330 + 440 + 550) / 3 = 440.
        assertEquals("440", metric.getDisplay());
        assertEquals("Rel Power - 3s", metric.getSubtitle());
        metric.mode = 5;
        // A mode the metric does not handle gives empty text for both the display and the
        // subtitle.
        assertEquals("", metric.getDisplay());
        assertEquals("", metric.getSubtitle());
    }
}
