package com.velvono.xertebc.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.fitness.ui.AthleteLiveDataCell;
import app.home.LiveMetricsFragment;
import app.sync2.WorkoutDetailFragment;

import com.velvono.xertebc.home.RecordingActivity;
import com.velvono.xertebc.pro.R;

import java.time.Duration;

import host.LocalServer;
import host.Ride;
import host.Screen;
import host.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/** A member's live values during the group session, from what the member's app reports. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AthleteLiveDataTest {

    @Test
    public void aMembersLiveValuesShowAndUpdateFromWhatTheyPost() throws Exception {
        Ride ride = Ride.home();
        ride.sensors();
        // The group session is under way, as the service announces it (its workout named by id).
        JSONObject session = ride.server.service.sessions.getJSONObject(0);
        session.put("start_date", System.currentTimeMillis() / 1000 - 60);
        ride.server.live.publish("all_sessions", "sessions", new JSONObject().put("session", session));
        Ride.settle(2);
        // The ride tab's workout row opens it, read from the rider's workouts; Back returns.
        Screen.tap(ride.home, "Set up workout");
        assertTrue(Screens.await(() -> ride.home.getTopFragment() instanceof WorkoutDetailFragment, 5));
        assertNotNull(Screen.withText(ride.home.getWindow().getDecorView(), "Three ten-minute intervals just under threshold."));
        ride.home.onBackPressed();
        Ride.settle(1);
        // Start begins the ride and the ride tab's button then the session's workout; the ride
        // screen's third panel lists the members, the organizer's row with what his app reports.
        ride.start().finish();
        // (The ride tab's buttons take no second tap within 1.5 s.)
        Thread.sleep(1500);
        LocalServer.coachReports("2000", "32.5");
        // (The workout graph's marker moves each frame: frames come with the clock, at 60 Hz as on
        // a device.)
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ride.home.rideFragment.infoFragment.leftButton.performClick();
        Ride.settle(1);
        RecordingActivity screen = (RecordingActivity) Ride.next(ride.home);
        ride.pedal(2, 200);
        screen.navigate(1);
        Ride.settle(1);
        screen.navigate(1);
        ride.pedal(1, 200);
        assertEquals(LiveMetricsFragment.class, screen.topPager.fragments.get(2).getClass());
        System.out.println("Members: " + Ride.draw(screen, "ride-members"));
        Screen.tap(screen, "Ben Lead");
        Activity live = Ride.next(screen);
        View shown = live.getWindow().getDecorView();
        for (String text : new String[]{"Live data: Ben", "2000", "33"}) {
            assertNotNull(text, Screen.withText(shown, text));
        }
        // His gauge's number is the power he reported.
        ViewGroup top = live.findViewById(R.id.containerTop);
        assertEquals(240, ((AthleteLiveDataCell) top.getChildAt(0)).gauge.displaySpeed, 0);
        // His next report reaches her screen with her next one.
        LocalServer.coachReports("1850", "30.2");
        assertTrue(Screens.await(() -> Screen.withText(shown, "1850") != null, 5));
        assertNotNull(Screen.withText(shown, "30"));
        assertNull(Screen.withText(shown, "2000"));
        // Her own posts carry her values: his app's answer lists her with the power her screen shows.
        JSONObject her = LocalServer.coachReports("1850", "30.2").getJSONObject(0);
        assertEquals("Ann", her.getJSONObject("user").getString("first_name"));
        assertEquals(Ride.value(screen, "Power"), String.valueOf(Math.round(her.getDouble("power"))));
    }
}
