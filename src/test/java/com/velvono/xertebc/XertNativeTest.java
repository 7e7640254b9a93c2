package com.velvono.xertebc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XertNativeTest {
    private ByteBuffer buffer;
    private long handle;

    /** A fresh rider: 250 W threshold, 20 kJ W'. */
    private void start() {
        buffer = ByteBuffer.allocateDirect((int) XertNative.xertGetMemorySize());
        handle = XertNative.initXert(buffer, 250.0, 20000.0, 0.0);
    }

    private DoubleBuffer add(double t, double power) {
        int offset = XertNative.xertAddData(handle, t, power, 0.0, 90.0);
        ByteBuffer b = buffer.duplicate().order(ByteOrder.nativeOrder());
        b.position(offset);
        return b.asDoubleBuffer();
    }

    @Test
    public void wPrimeDrainsMpaUntilTheTimeToExhaustionAndRecoversBelowThreshold() {
        start();
        DoubleBuffer r = add(0, 0);
        assertEquals(1000.0, r.get(3), 0.0);
        assertEquals(1000.0, r.get(4), 0.0);
        // 0 -> 400 W crosses threshold after 0.625 s, then each second at 400 W spends 150 J.
        for (int t = 1; t <= 60; t++) r = add(t, 400);
        double wexp = 28.125 + 59 * 150.0;
        assertEquals(wexp, r.get(0), 1e-6);
        assertEquals(wexp / 20000.0, r.get(1), 1e-9);
        assertEquals(20000.0 - wexp, r.get(31), 1e-6);
        assertEquals(1000.0 - 750.0 * Math.pow(wexp / 20000.0, 2), r.get(4), 1e-6);
        assertEquals(r.get(4), r.get(50), 0.0);
        // Holding 400 W for the time to exhaustion brings MPA down to 400 W, not sooner.
        double tte = r.get(32);
        assertEquals((20000.0 * Math.sqrt(600.0 / 750.0) - wexp) / 150.0, tte, 1e-6);
        int t = 60;
        for (int i = 0; i < (int) Math.floor(tte); i++) r = add(++t, 400);
        assertTrue(r.get(4) > 400.0);
        assertEquals(0.0, r.get(30), 0.0);
        // One second more is a breakthrough: the power held passes MPA, and peak power rises so
        // the next MPA matches it.
        r = add(++t, 400);
        assertTrue(r.get(4) < 400.0);
        assertEquals(1.0, r.get(30), 0.0);
        assertTrue(r.get(51) > 1.0);
        assertTrue(r.get(3) > 1000.0);
        assertTrue(r.get(50) <= 400.0);
        // Below threshold W' comes back exponentially: 100 W gives exp(-150 / 20000) a second.
        r = add(++t, 100);
        double before = r.get(0);
        r = add(++t, 100);
        assertEquals(before * Math.exp(-150.0 / 20000.0), r.get(0), 1e-6);
        // A gap counts as 10 s at most.
        double elapsed = r.get(7);
        before = r.get(0);
        r = add(t + 60, 100);
        assertEquals(elapsed + 10.0, r.get(7), 1e-9);
        assertEquals(before * Math.exp(-1500.0 / 20000.0), r.get(0), 1e-6);
        assertEquals(XertNative.RECOVERY, (int) r.get(11));
    }

    @Test
    public void anHourAtThresholdIsOneHundredXssAndCountsTowardsTodaysTargets() {
        start();
        // Target 150 XSS (80 low, 50 high, 20 peak) with 20 low already done today.
        XertNative.initBuckets(handle, 150, 80, 50, 20, 20, 20, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        DoubleBuffer r = add(0, 250);
        for (int t = 1; t < 3600; t++) r = add(t, 250);
        assertEquals(3600.0, r.get(7), 1e-6);
        assertEquals(100.0, r.get(5), 1e-6);
        assertEquals(100.0, r.get(6), 1e-6);
        // All low intensity, the first second's ramp up from 0 W included.
        assertEquals(100.0, r.get(15), 1e-6);
        assertEquals(0.0, r.get(16) + r.get(17), 0.0);
        assertEquals(900.0 - 0.125, r.get(8), 1e-6);
        // Today: 120 XSS of 150, all of the low target, none of high and peak.
        assertEquals(120.0, r.get(25), 1e-6);
        assertEquals(30.0, r.get(18), 1e-6);
        assertEquals(0.0, r.get(19), 1e-9);
        assertEquals(50.0, r.get(20), 1e-9);
        assertEquals(0.8, r.get(22), 1e-4);
        // A progression's peak power replaces the four-times-threshold guess.
        start();
        XertNative.initBuckets(handle, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 1200, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        assertEquals(1200.0, add(0, 0).get(4), 0.0);
    }

    @Test
    public void relativePowerFollowsTheGrade() {
        assertEquals(315.0, XertNative.getRelativePower(1.0, 300.0, 5.0), 1e-9);
        assertEquals(270.0, XertNative.getRelativePower(1.0, 300.0, -10.0), 1e-9);
        assertEquals(0.0, XertNative.getRelativePower(1.0, 300.0, -150.0), 0.0);
        // No sample length yet: the power as it is.
        assertEquals(300.0, XertNative.getRelativePower(-1.0, 300.0, 5.0), 0.0);
    }
}
