/*
 * Places the device, makes the data file's first account premium with the radar feature, opens the
 * ride tab's weather view and taps its radar button, then drives the radar activity that button
 * started. The status text must show the first frame's time, then the second, then the first
 * again, which shows the frames cycling; a screenshot is taken in between. A second radar screen
 * torn down right after setup must leave its fragment's timer null even after two seconds of
 * main-looper time. NATIVE graphics mode makes Robolectric draw views with real Android graphics.
 */
package com.velvono.xertebc.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.pro.R;

import java.time.Duration;
import java.util.Date;

import dates.DateFormats;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import host.LocalServer;
import host.Screens;
import host.StartScreen;

/** The weather screen's Radar button opens the radar, which shows the stand-in's frames in turn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherRadarTest {

    @Test
    public void radarStepsThroughTheFrames() throws Exception {
        // Gives the device a location before the home screen is built.
        Screens.deviceAt(49.27, -123.1);
        // A premium account with the radar feature (test code may make an account paid).
        JSONObject profile = LocalServer.start().service.accounts.getJSONObject(0).getJSONObject("profile");
        profile.put("premium", true).getJSONObject("features").put("weatherRadar", true);
        HomeScreenActivity home = Screens.rideTab();
        // The radar button must be visible for this account, so a hidden button fails here rather
        // than at the click.
        View radar = Screens.weather(home).getView().findViewById(R.id.id_0335);
        assertEquals(View.VISIBLE, radar.getVisibility());
        radar.performClick();
        // The click only records the intent; StartScreen.start opens the activity from it.
        WeatherRadarActivity screen = (WeatherRadarActivity) StartScreen.start(Shadows.shadowOf(home).getNextStartedActivity());

        // The two frame times are 600000 ms, ten minutes, apart; both are formatted with the app's
        // time format to match the status text.
        String first = DateFormats.TIME_FORMAT.format(new Date(1765960200000L));
        String second = DateFormats.TIME_FORMAT.format(new Date(1765960800000L));
        assertTrue(Screens.await(() -> first.equals(screen.statusText.getText().toString()), 5));
        Screens.png(screen, "radar");
        // After the second frame the status must return to the first, so the slideshow wraps
        // around instead of stopping.
        assertTrue(Screens.await(() -> second.equals(screen.statusText.getText().toString()), 5));
        assertTrue(Screens.await(() -> first.equals(screen.statusText.getText().toString()), 5));

        // Opened again and closed before its slideshow starts, it starts no slideshow timer.
        ActivityController<WeatherRadarActivity> again = Robolectric.buildActivity(WeatherRadarActivity.class, screen.getIntent()).setup();
        again.pause().stop().destroy();
        // Advancing the main looper two seconds lets any delayed start that was posted run before
        // the timer is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(again.get().radarFragment.timer);
    }
}
