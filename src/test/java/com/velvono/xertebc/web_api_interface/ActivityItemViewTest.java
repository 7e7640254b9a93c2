package com.velvono.xertebc.web_api_interface;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.velvono.xertebc.home.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.History;
import host.LocalServer;
import host.Screen;
import host.SignIn;
import standin.StandIn;

/** A ride in the Home tab's history opens its details, with the summary the web service gives. */
@RunWith(RobolectricTestRunner.class)
public class ActivityItemViewTest {

    @Test
    public void aListedRideOpensItsDetails() throws Exception {
        StandIn server = LocalServer.start();
        HomeScreenActivity home = (HomeScreenActivity) SignIn.home();
        History.serve(server);
        History.pull(home.homeFragment.recyclerView);

        Screen.tap(home, "Ride 5 days ago");
        Activity details = Screen.next(home);
        assertTrue(details instanceof ActivityItemView);
        View screen = details.getWindow().getDecorView();
        // The ride's figures, and the athlete's signature after it (threshold, capacity, peak).
        for (String text : new String[]{"Ride 5 days ago", "1:02:05", "42.5 km", "640 m", "265W", "18.5kJ", "1050W"}) {
            assertNotNull(text, Screen.withText(screen, text));
        }
    }
}
