package com.velvono.xertebc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.ui2.ItemListFragment;

import com.velvono.xertebc.MainService;

import host.LocalServer;
import host.Screen;
import host.SignIn;
import host.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A user with the specialUser feature gets the settings tab's Advanced list. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {

    @Test
    public void advancedListsTheOptionsOfTheAppLevel() throws Exception {
        // The data file's second account has the feature.
        LocalServer.start();
        android.content.Intent signedIn = LocalServer.signIn("coach@example.org", "coach pass");
        SignIn.allowed();
        HomeScreenActivity home = (HomeScreenActivity) StartScreen.start(signedIn);
        // The service that the home screen starts, as the host starts it.
        Robolectric.buildService(MainService.class, Shadows.shadowOf(home.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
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
