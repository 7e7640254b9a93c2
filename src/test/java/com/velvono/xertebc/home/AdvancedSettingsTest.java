package com.velvono.xertebc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.ui2.ItemListFragment;

import host.LocalServer;
import host.Screen;
import host.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user with the specialUser feature gets the settings tab's Advanced list. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {

    @Test
    public void advancedListsTheOptionsOfTheAppLevel() throws Exception {
        // The data file's second account has the feature.
        LocalServer.start();
        HomeScreenActivity home = (HomeScreenActivity) SignIn.open("coach@example.org", "coach pass");
        SignIn.service();
        Screen.idle();
        Screen.tap(home, "Settings");
        Screen.tap(home, "Advanced");
        Screen.idle();
        assertTrue(home.getTopFragment() instanceof ItemListFragment);
        View screen = home.getWindow().getDecorView();
        Screen.layOut(home);
        assertNotNull(Screen.withText(screen, "Tire Diameter"));
        // App level 0 shows no level-2 option.
        assertNull(Screen.withText(screen, "Trainer Watts"));
        home.onBackPressed();
        Screen.idle();
        assertEquals(home.settingsFragment, home.getTopFragment());
    }
}
