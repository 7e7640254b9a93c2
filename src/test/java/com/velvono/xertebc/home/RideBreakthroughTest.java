package com.velvono.xertebc.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import host.Ride;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Power held above MPA is a breakthrough: the ride screen shows it with both values. */
@RunWith(RobolectricTestRunner.class)
public class RideBreakthroughTest {

    @Test
    public void powerAboveMpaOpensTheBreakthroughNotice() throws Exception {
        Ride ride = Ride.home();
        Activity screen = ride.start();
        ride.sensors();
        // Fresh, MPA is the 1000 W peak power; five seconds at 1100 W pass it.
        ride.pedal(32, 1100);
        Dialog notice = ShadowDialog.getLatestDialog();
        List<String> texts = Ride.draw(notice.getWindow().getDecorView(), "breakthrough");
        assertTrue(texts.toString(), texts.contains("Power: 1100"));
        String mpa = texts.stream().filter(t -> t.startsWith("MPA: ")).findFirst().get();
        int value = Integer.parseInt(mpa.substring(5));
        assertTrue(mpa, value > 1000 && value < 1100);
    }
}
