package com.velvono.xertebc.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import host.LocalServer;
import host.Screen;
import host.SignIn;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** Leaving the group session from its details. */
@RunWith(RobolectricTestRunner.class)
public class LeaveSessionTest {

    @Test
    public void leavingTheSessionDropsIt() throws Exception {
        StandIn server = LocalServer.start();
        Activity home = SignIn.home();
        Screen.tap(home, "Ride");
        Screen.tap(home, "Ben Lead");
        Activity details = Screen.next(home);
        Screen.idle();
        Screen.tap(details, "Leave session");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Up to five idle rounds for the details screen to finish after the confirmation.
        for (int i = 0; i < 5 && !details.isFinishing(); i++) {
            Screen.idle();
        }
        assertTrue(details.isFinishing());
        // The service keeps the organizer alone and announces it; the app asks again and no
        // session of the rider's is left, on the home tab either.
        JSONArray members = server.service.sessions.getJSONObject(0).getJSONArray("members");
        // Only the member with id u-12 remains.
        assertEquals(1, members.length());
        assertEquals("u-12", members.getJSONObject(0).getString("id"));
        app.session.SessionManager sessions = app.session.SessionManager.getInstance();
        // Waits again, up to five rounds, for the app's session list to empty.
        for (int i = 0; i < 5 && !sessions.sessions.isEmpty(); i++) {
            Screen.idle();
        }
        assertTrue(sessions.sessions.isEmpty());
        Screen.tap(home, "Home");
        assertNull(Screen.withText(home.getWindow().getDecorView(), "Tuesday group ride"));
    }
}
