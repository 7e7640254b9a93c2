package com.velvono.xertebc.home.settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import host.Screen;
import host.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An option changed on the options screen is still set when the screen is opened again. */
@RunWith(RobolectricTestRunner.class)
public class UserOptionsTest {

    @Test
    public void changedOptionIsKeptAfterReopening() throws Exception {
        Activity home = SignIn.home();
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
    }
}
