package com.velvono.integrations.hammerhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velvono.common.user.XertFitnessSignature;
import com.velvono.integrations.hammerhead.xertbridge.InMemoryFatigueTracker;
import com.velvono.integrations.hammerhead.xertbridge.XertBridge;

import io.hammerhead.sdk.v0.HeadUnit;
import io.hammerhead.sdk.v0.datatype.Dependency;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The v0 module as the head unit loads it from its factory: the MPA and XSS fields over a ride.
 * With no stored signature the bridge uses the default one (peak power 1000 W).
 */
@RunWith(RobolectricTestRunner.class)
public class XertHammerheadModuleTest {

    private HeadUnit headUnit;

    @Before
    public void setUp() {
        XertBridge.Instance = null;
        new XertHammerheadSDKReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        headUnit = new HeadUnit(RuntimeEnvironment.getApplication(), XertHammerheadModule.factory);
    }

    private Map<String, String> power(long second, double watts) {
        return headUnit.update(second * 1000L, Collections.singletonMap(Dependency.POWER, watts));
    }

    @Test
    public void ridingHardLowersMpaAndBuildsXss() {
        headUnit.start();
        Map<String, String> first = power(1, 200);
        assertEquals("1000", first.get("Mpa"));
        assertEquals("0", first.get("Xss"));

        Map<String, String> shown = first;
        for (int s = 2; s <= 60; s++) {
            shown = power(s, 1500);
        }
        assertTrue(Integer.parseInt(shown.get("Mpa")) < 1000);
        assertTrue(Integer.parseInt(shown.get("Xss")) > 0);

        // A new ride starts its XSS afresh (the fatigue itself carries over).
        headUnit.end();
        headUnit.start();
        assertTrue(Integer.parseInt(power(61, 0).get("Xss")) < Integer.parseInt(shown.get("Xss")));
    }

    @Test
    public void fieldsFollowTheRideState() {
        // Before the ride and after it, XSS shows no value while MPA still shows one.
        Map<String, String> idle = power(1, 200);
        assertEquals("--", idle.get("Xss"));
        assertEquals("1000", idle.get("Mpa"));

        headUnit.start();
        for (int s = 2; s <= 30; s++) {
            power(s, 1500);
        }
        // Paused, the fields keep counting what they are fed.
        headUnit.pause();
        assertNotEquals("--", power(31, 1500).get("Xss"));
        headUnit.resume();
        headUnit.lap();
        assertNotEquals("--", power(32, 1500).get("Xss"));

        headUnit.end();
        assertEquals("--", power(33, 1500).get("Xss"));
    }

    @Test
    public void eachTickCountsOnceForBothFields() {
        headUnit.start();
        Map<String, String> shown = null;
        for (int s = 1; s <= 600; s++) {
            shown = power(s, 300);
        }
        // The XSS of 10 min at 300 W, as the tracker gives it for 600 one-second samples.
        InMemoryFatigueTracker tenMinutes = new InMemoryFatigueTracker(new XertFitnessSignature());
        tenMinutes.reset();
        for (int s = 1; s <= 600; s++) {
            tenMinutes.pushPowerOny(1.0, 300);
        }
        assertEquals(headUnit.getModule().getDataTypes().get(0).newFormatter().formatValue(tenMinutes.xss), shown.get("Xss"));
        assertEquals(headUnit.getModule().getDataTypes().get(0).newFormatter().formatValue(tenMinutes.mpa), shown.get("Mpa"));
    }

    @Test
    public void fieldsAreWholeNumbersFedByPowerOnly() {
        assertEquals(Collections.singletonList(Dependency.POWER),
                headUnit.getModule().getDataTypes().get(0).getDependencies());
        // Both fields show whole numbers.
        assertEquals("1799", headUnit.getModule().getDataTypes().get(0).newFormatter().formatValue(1799.4));
        // A sample without power feeds no field.
        assertTrue(headUnit.update(1000L, Collections.singletonMap(Dependency.RIDE_TIME, 1.0)).isEmpty());
        // Power missing from the values is read as 0 W.
        assertEquals(0.0, HHUtil.extractPower(Collections.emptyMap()), 0.0);
    }
}
