package com.velvono.xertebc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import app.builders.EventBuilder;
import app.model.ModelHolder;
import app.ui2.ItemListFragment;
import app.ui2.PersistedSetting;

import host.LocalServer;
import host.Screen;
import host.SignIn;

import user.UserSession;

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
        // Enable Remote Player, on, switched off in the list: the ride's stats go out with the
        // rider's telemetry no more.
        PersistedSetting remote = (PersistedSetting) ((EventBuilder) ((ModelHolder) UserSession.getInstance().store).statsSharing).parameter;
        assertTrue(remote.isActive());
        View row = Screen.withText(screen, "Enable Remote Player");
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Screen.idle();
        assertFalse(remote.isActive());
        home.onBackPressed();
        Screen.idle();
        assertEquals(home.settingsFragment, home.getTopFragment());
    }
}
