package com.velvono.xertebc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.home.ui.WeatherFragment;
import app.ui2.AboutFragment;

import com.velvono.common.user.XertUser;

import com.velvono.xertebc.LoginActivity;
import com.velvono.xertebc.pro.R;

import host.Screen;
import host.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Signed in, the home screen as a user goes through it: tabs, rows, settings, Back, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void homeShowsTabsAndRowsAndEachOpensItsScreen() throws Exception {
        HomeScreenActivity home = (HomeScreenActivity) SignIn.home();
        // The tabs, and the rows from the web service: the athlete and the next group session,
        // which starts in half an hour.
        View screen = home.getWindow().getDecorView();
        assertEquals(View.VISIBLE, home.bottomNavigation.getVisibility());
        for (String text : new String[]{"Home", "Ride", "Settings", "Ann Rider", "Tuesday group ride"}) {
            assertNotNull(text, Screen.withText(screen, text));
        }
        String startsIn = ((TextView) home.findViewById(R.id.subtitleView)).getText().toString();
        assertTrue(startsIn, startsIn.matches("2\\d:\\d\\d"));
        // The user object that the other settings screens read has the athlete's profile.
        XertUser user = XertUser.instance();
        assertEquals("Ann R", user.firstAndInitial());
        assertEquals(265, user.defaultParameters().mAthleteParameters.CriticalPower.doubleValue(), 0);
        assertEquals(72.5, user.defaultParameters().mAthleteParameters.BodyMass.doubleValue(), 0);

        // The avatar opens the profile picker; the session opens the ride tab.
        home.homeFragment.avatarView.performClick();
        Screen.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        Screen.tap(home, "Tuesday group ride");
        assertEquals(home.rideFragment, home.currentFragment);

        // The ride tab has the session's workout row (AthleteLiveDataTest opens it, with the ride
        // service the workouts are read with).
        assertNotNull(Screen.withText(screen, "Set up workout"));
        // The Weather row's screen closes by its Back button or the system's, as does the Sensors
        // button's ride setup.
        Screen.tap(home, "Weather");
        assertTrue(home.getTopFragment() instanceof WeatherFragment);
        home.getTopFragment().getView().findViewById(R.id.id_0510).performClick();
        Screen.idle();
        assertEquals(home.rideFragment, home.getTopFragment());
        for (String row : new String[]{"Weather", "Sensors"}) {
            Screen.tap(home, row);
            assertTrue(home.getTopFragment() != home.rideFragment);
            home.onBackPressed();
            Screen.idle();
            assertEquals(home.rideFragment, home.getTopFragment());
            assertFalse(home.isFinishing());
        }

        // Settings: About opens over the list and Back returns to it.
        Screen.tap(home, "Settings");
        assertNotNull(Screen.withText(screen, "Settings for (Ann R)"));
        Screen.tap(home, "About");
        assertTrue(home.getTopFragment() instanceof AboutFragment);
        assertNull(Screen.withText(screen, "Settings for (Ann R)"));
        home.onBackPressed();
        Screen.idle();
        assertEquals(home.settingsFragment, home.getTopFragment());
        assertNotNull(Screen.withText(screen, "Settings for (Ann R)"));

        // Signing out, once confirmed, opens the login screen.
        Screen.tap(home, "Clear all data");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idle();
        Activity login = Screen.next(home);
        assertTrue(login instanceof LoginActivity);
        assertEquals(View.VISIBLE, login.findViewById(R.id.usernameField).getVisibility());
    }
}
