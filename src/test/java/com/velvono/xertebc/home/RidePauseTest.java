package com.velvono.xertebc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import app.ui2.SessionManager;

import com.velvono.common.options.AutoPauseOption;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.pro.R;

import host.Ride;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import route.tracking.AppSettings;

/** The TIME cell opens the time screen, whose action pauses and resumes the same ride. */
@RunWith(RobolectricTestRunner.class)
public class RidePauseTest {

    @Test
    public void pauseHoldsTheMovingTimeAndResumeGoesOnWithTheSameRide() throws Exception {
        Ride ride = Ride.home();
        Activity screen = ride.start();
        ride.sensors();
        ride.pedal(8, 200);
        String tag = XertApp.getInstance().currentSession.config.name;

        Ride.cell(screen, "TIME").performClick();
        Activity time = Ride.next(screen);
        assertTrue(time instanceof TimeMeasurementDetailsActivity);
        View action = time.findViewById(R.id.timemeasurementdetails_action);
        assertTrue(Ride.find(time, "RECORDING") != null);
        action.performClick();
        Ride.settle(0.5);
        assertTrue(Ride.find(time, "PAUSED") != null);
        long moving = moving();
        Thread.sleep(2500);
        assertEquals(moving, moving(), 300);

        action.performClick();
        Ride.settle(0.5);
        assertTrue(Ride.find(time, "RECORDING") != null);
        assertEquals(tag, XertApp.getInstance().currentSession.config.name);
        assertTrue(AppSettings.loadSettings().getLong("totalStopTime") >= 2500);
        ride.pedal(8, 200);
        assertTrue(moving() > moving + 1500);
        assertEquals("200", Ride.value(screen, "POWER"));

        // Standing still pauses the ride by itself (auto-pause is on) once the GPS fixes, which
        // the rider's position stands still in, fill its window; with auto-pause turned off, as
        // its settings screen turns it off, the ride goes on.
        ride.pedal(24, 0);
        assertEquals(3, SessionManager.getInstance().state);
        action.performClick();
        Ride.settle(0.5);
        assertEquals(1, SessionManager.getInstance().state);
        AutoPauseOption.toggle();
        ride.pedal(8, 200);
        ride.pedal(24, 0);
        assertEquals(1, SessionManager.getInstance().state);
    }

    private static long moving() {
        return ((metrics.ElapsedClock) MainService.findField("MovingTime")).getElapsedMillis();
    }
}
