package com.velvono.xertebc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.sync2.SessionBuffer;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.pro.R;

import host.Ride;

import io.realm.RealmStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Start on the ride tab: the ride screen's cells show what the sensors and GPS play. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RideStartTest {

    @Test
    public void startShowsLiveValuesAndARestartOffersTheRideAgain() throws Exception {
        Ride ride = Ride.home();
        Activity screen = ride.start();
        assertTrue(screen instanceof RecordingActivity);
        ride.sensors();
        ride.pedal(16, 200);

        System.out.println("Ride screen: " + Ride.draw(screen, "ride"));
        // The top panel's power gauge spans the screen's width.
        assertEquals(1080, screen.findViewById(R.id.trainerPowerCell).getWidth());
        assertEquals("200", Ride.value(screen, "POWER"));
        assertEquals("140", Ride.value(screen, "HR"));
        assertEquals("90", Ride.value(screen, "CADENCE"));
        // 6 turns a second of the 2.089 m wheel; 96 turns since the first page.
        assertEquals("45.1", Ride.value(screen, "SPEED"));
        assertEquals("0.2", Ride.value(screen, "DISTANCE"));
        String time = Ride.value(screen, "TIME");
        assertTrue(time, time.matches("0:0[2-9]"));

        // The process ends mid-ride; started again, the app takes up the same unfinished ride.
        String tag = XertApp.getInstance().currentSession.config.name;
        RealmStore.dropAll();
        XertApp.getInstance().currentSession = null;
        Robolectric.buildService(MainService.class).create();
        assertEquals(tag, XertApp.getInstance().currentSession.config.name);
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.checkStartupPermissions();
        Ride.settle(1);
        assertTrue(SessionBuffer.hasUnfinishedSession());
        assertTrue(Ride.find(home, home.getString(R.string.persistedSessionLoaded)) != null);
        assertTrue(Ride.find(home, "RECORDING") != null);
    }
}
