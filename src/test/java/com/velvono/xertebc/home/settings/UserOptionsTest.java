package com.velvono.xertebc.home.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.home.LiveMetricsFragment;
import app.session.SessionManager;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.home.RecordingActivity;
import com.velvono.xertebc.pro.R;

import host.LocalServer;
import host.Ride;
import host.Screen;
import host.Screens;
import host.WorkoutScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * An option changed on the options screen is still set when the screen is opened again; opened
 * from a solo ride, sharing the ride has the ride screen list the riders it is shared with.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserOptionsTest {

    @Test
    public void changedOptionIsKeptAfterReopening() throws Exception {
        HomeScreenActivity home = WorkoutScreens.home();
        Screen.tap(home, "Settings");
        Screen.tap(home, "Options");
        Activity options = Screen.next(home);
        assertNotNull(Screen.withText(options.getWindow().getDecorView(), "Alerts off"));
        Screen.tap(options, "Alerts off");
        assertNotNull(Screen.withText(options.getWindow().getDecorView(), "Alerts before each interval"));
        options.onBackPressed();
        assertTrue(options.isFinishing());

        Screen.tap(home, "Options");
        Activity again = Screen.next(home);
        assertNotNull(Screen.withText(again.getWindow().getDecorView(), "Alerts before each interval"));

        // An outdoor solo ride, started from the ride tab (in the home screen's task), has its top
        // panel, the power gauge.
        Ride ride = new Ride();
        ride.home = home;
        ride.service = MainService.getService();
        SessionManager.getInstance().getCurrentSession().setVenue("outdoor");
        LocalServer.coachReports("2000", "32.5");
        home.findViewById(R.id.navigation_ride).performClick();
        Ride.settle(1);
        home.rideFragment.infoFragment.leftButton.performClick();
        Ride.settle(4);
        RecordingActivity screen = rideScreen(home);
        ride.pedal(1, 200);
        assertNotNull(screen.findViewById(R.id.trainerPowerCell));
        // Its options share the ride with the club (Squad); back, the ride screen comes again with
        // the club's riders, a row opening the rider's live data.
        RecordingActivity shared = share(screen, "Sharing off", "SQUAD");
        assertTrue(Screens.await(() -> Screen.withText(shared.getWindow().getDecorView(), "Ben Lead") != null, 5));
        System.out.println("Squad: " + Ride.draw(shared, "ride-squad"));
        Screen.tap(shared, "Ben Lead");
        View live = Ride.next(shared).getWindow().getDecorView();
        for (String text : new String[]{"Live data: Ben", "2000", "33"}) {
            assertNotNull(text, Screen.withText(live, text));
        }

        // Shared with the riders near her (Local, 20 km) while she rides, her posts carry where
        // she is: the list holds the rider who posted a position 11 km away, not the one 111 km off.
        LocalServer.reports("coach@example.org", "coach pass", "pwr", "240", "lat", "45.1", "lon", "-75.0");
        LocalServer.reports("far@example.org", "far pass", "pwr", "180", "lat", "46.0", "lon", "-75.0");
        RecordingActivity local = share(shared, "Sharing: Squad", "LOCAL");
        ride.pedal(3, 200);
        assertTrue(Screens.await(() -> Screen.withText(local.getWindow().getDecorView(), "Ben Lead") != null, 8));
        System.out.println("Local: " + Ride.draw(local, "ride-local"));
        assertNull(Screen.withText(local.getWindow().getDecorView(), "Cy Far"));
    }

    /** The ride screen from started (not the task's root, so its back button opens its options). */
    private static RecordingActivity rideScreen(Activity from) {
        ActivityController<RecordingActivity> started = Robolectric.buildActivity(RecordingActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity());
        Shadows.shadowOf(started.get()).setIsTaskRoot(false);
        return started.setup().get();
    }

    /**
     * From the ride screen's options, the sharing row (reading row) set to choice; back, the ride
     * screen comes again (on the panel it was on), swiped on to its member list.
     */
    private static RecordingActivity share(RecordingActivity screen, String row, String choice) throws Exception {
        screen.findViewById(R.id.recording_nav_back_btn).performClick();
        Intent opened = Shadows.shadowOf(screen).peekNextStartedActivity();
        Activity rideOptions = Ride.next(screen);
        Screen.tap(rideOptions, row);
        Screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice);
        Ride.settle(1);
        rideOptions.onBackPressed();
        // The system hands the options' result back to the ride screen.
        Shadows.shadowOf(screen).receiveResult(opened, Shadows.shadowOf(rideOptions).getResultCode(),
                Shadows.shadowOf(rideOptions).getResultIntent());
        Ride.settle(1);
        RecordingActivity shared = rideScreen(screen);
        Ride.settle(1);
        while (shared.topPager.currentIndex < 2) {
            shared.navigate(1);
            Ride.settle(1);
        }
        assertEquals(LiveMetricsFragment.class, shared.topPager.fragments.get(2).getClass());
        return shared;
    }
}
