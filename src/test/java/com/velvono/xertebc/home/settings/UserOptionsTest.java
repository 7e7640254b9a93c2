package com.velvono.xertebc.home.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        ActivityController<RecordingActivity> started = Robolectric.buildActivity(RecordingActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity());
        Shadows.shadowOf(started.get()).setIsTaskRoot(false);
        RecordingActivity screen = started.setup().get();
        ride.pedal(1, 200);
        assertNotNull(screen.findViewById(R.id.trainerPowerCell));
        // Its options share the ride with the club (Squad); back, the ride screen comes again with
        // the club's riders, a row opening the rider's live data.
        screen.findViewById(R.id.recording_nav_back_btn).performClick();
        Intent opened = Shadows.shadowOf(screen).peekNextStartedActivity();
        Activity rideOptions = Ride.next(screen);
        Screen.tap(rideOptions, "Sharing off");
        Screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "SQUAD");
        Ride.settle(1);
        rideOptions.onBackPressed();
        // The system hands the options' result back to the ride screen.
        Shadows.shadowOf(screen).receiveResult(opened, Shadows.shadowOf(rideOptions).getResultCode(),
                Shadows.shadowOf(rideOptions).getResultIntent());
        Ride.settle(1);
        RecordingActivity shared = (RecordingActivity) Ride.next(screen);
        shared.navigate(1);
        Ride.settle(1);
        shared.navigate(1);
        assertEquals(LiveMetricsFragment.class, shared.topPager.fragments.get(2).getClass());
        assertTrue(Screens.await(() -> Screen.withText(shared.getWindow().getDecorView(), "Ben Lead") != null, 5));
        System.out.println("Squad: " + Ride.draw(shared, "ride-squad"));
        Screen.tap(shared, "Ben Lead");
        View live = Ride.next(shared).getWindow().getDecorView();
        for (String text : new String[]{"Live data: Ben", "2000", "33"}) {
            assertNotNull(text, Screen.withText(live, text));
        }
    }
}
