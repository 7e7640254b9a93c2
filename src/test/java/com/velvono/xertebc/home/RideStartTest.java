package com.velvono.xertebc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.widget.EditText;

import app.home.ui.LiveMapFragment;

import app.sync2.SessionBuffer;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.PowerGaugeCell;
import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.pro.R;

import host.Ride;
import host.Screens;
import host.StartScreen;

import io.realm.RealmStore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start on the ride tab with a route set: the ride screen's gauge, cells, details chart and map show
 * what the sensors and GPS play.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RideStartTest {

    @Test
    public void startShowsLiveValuesAndARestartOffersTheRideAgain() throws Exception {
        // The device's last fix lies 55 km south of where the ride goes.
        Screens.deviceAt(44.5, -75.0);
        Ride ride = Ride.home();
        // A route set on the ride tab's Route row puts the map among the ride screen's panels.
        Screens.row(ride.home, "Route").performClick();
        Activity route = StartScreen.start(Shadows.shadowOf(ride.home).getNextStartedActivity());
        ((EditText) route.findViewById(R.id.main_backgroundedittext)).setText("https://ridewithgps.com/routes/29728126");
        route.findViewById(R.id.routescreen_set_button).performClick();
        assertTrue(Screens.await(route::isFinishing, 10));
        Activity screen = ride.start();
        assertTrue(screen instanceof RecordingActivity);
        ride.sensors();
        ride.pedal(16, 200);

        System.out.println("Ride screen: " + Ride.draw(screen, "ride"));
        // The top panel's power gauge spans the screen's width; its number is the rider's power.
        PowerGaugeCell gauge = screen.findViewById(R.id.trainerPowerCell);
        assertEquals(1080, gauge.getWidth());
        assertEquals(200, gauge.displaySpeed, 0);
        // Its bands follow the power curve (here the default: 1000 W peak, 250 W threshold, 20 kJ
        // of high intensity energy, none used at 200 W): purple from the peak on, the energy full.
        assertEquals(1000, gauge.primaryBands.get(gauge.primaryBands.size() - 1).start, 2);
        assertEquals(20000, gauge.secondaryBands.get(0).end, 0);
        assertEquals("200", Ride.value(screen, "POWER"));
        assertEquals("140", Ride.value(screen, "HR"));
        assertEquals("90", Ride.value(screen, "CADENCE"));
        // 6 turns a second of the 2.089 m wheel; 96 turns since the first page.
        assertEquals("45.1", Ride.value(screen, "SPEED"));
        assertEquals("0.2", Ride.value(screen, "DISTANCE"));
        String time = Ride.value(screen, "TIME");
        assertTrue(time, time.matches("0:0[2-9]"));

        // The POWER cell's details chart the power ridden.
        Ride.cell(screen, "POWER").performClick();
        MeasurementDetailsActivity details = (MeasurementDetailsActivity) Ride.next(screen);
        Ride.settle(1);
        List<Entry> power = ((LineDataSet) details.chartFragment.chart.getData().dataSets.get(0)).getEntries();
        assertEquals(200, power.get(power.size() - 1).getY(), 0);
        details.finish();

        // Swiped to the map (after the magic intervals), the map follows the rider north, fix by fix.
        ((RecordingActivity) screen).navigate(1);
        Ride.settle(1);
        ((RecordingActivity) screen).navigate(1);
        Ride.settle(1);
        LiveMapFragment map = (LiveMapFragment) ((RecordingActivity) screen).topPager.fragments.get(2);
        ride.pedal(1, 200);
        double north = map.map.l().target.latitude;
        ride.pedal(2, 200);
        assertEquals(north + 0.0002, map.map.l().target.latitude, 0.00002);
        Ride.draw(screen, "ride-map");
        // A GPS sentence without a fix, its altitude fields empty, leaves the ride going.
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(gps).simulateNmeaMessage("$GNGGA,120000.00,,,,,0,00,99.99,,,,,,*7C", System.currentTimeMillis());
        ride.pedal(1, 200);
        assertEquals("200", Ride.value(screen, "POWER"));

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
