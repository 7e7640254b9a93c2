/*
 * Signs in, opens the Ride tab and checks that the session's title, club and organizer are shown,
 * then taps the organizer's row and checks the screen that opens. That screen must be
 * SessionDetailsActivity, show the listed texts, a countdown in the twenties of minutes and
 * exactly two member avatars, counted by a recursive walk of its view tree.
 */
package com.velvono.xertebc.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velvono.common.ui.AvatarView;
import com.velvono.xertebc.session.ui.SessionDetailsActivity;

import host.Screen;
import host.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signed in, the rider's group session (sessions.json) on the ride tab, and its details. */
@RunWith(RobolectricTestRunner.class)
public class SessionDetailsTest {

    @Test
    public void rideTabShowsTheSessionAndItsMembersRowOpensItsDetails() throws Exception {
        Activity home = SignIn.home();
        Screen.tap(home, "Ride");
        // The session, its club and, on the members row, its organizer.
        for (String text : new String[]{"Tuesday group ride", "Riverside Cyclists", "Ben Lead"}) {
            assertNotNull(text, Screen.withText(home.getWindow().getDecorView(), text));
        }
        // Tapping the organizer's name is what opens the details; Screen.next then yields the
        // activity that tap started.
        Screen.tap(home, "Ben Lead");
        Activity details = Screen.next(home);
        // Lets pending main-thread work run so the details screen has its texts and countdown
        // filled in before they are read.
        Screen.idle();
        assertTrue(details instanceof SessionDetailsActivity);
        View screen = details.getWindow().getDecorView();
        for (String text : new String[]{"Session starting soon", "Tuesday group ride", "Sweet Spot 3x10",
                "Riverside Cyclists - Ben Lead", "Leave session"}) {
            assertNotNull(text, Screen.withText(screen, text));
        }
        // It starts in half an hour, with both members.
        String timer = ((SessionDetailsActivity) details).countdownTimerLabel.getText().toString();
        // The pattern needs two minute digits starting with 2, so a label from 20:00 to 29:59
        // passes; a countdown that had not started, or had started from a full hour, fails.
        assertTrue(timer, timer.matches("2\\d:\\d\\d"));
        // Searches from the decor view, so avatars anywhere in the window count, not only those in
        // the member list.
        assertEquals(2, count(screen, AvatarView.class));
    }

    /**
     * Counts the view itself when it is an instance of type, then adds the counts of all its
     * descendants; a plain View adds nothing past itself.
     */
    private static int count(View view, Class<?> type) {
        int found = type.isInstance(view) ? 1 : 0;
        // The instanceof test sits in the loop condition, so a leaf view skips the loop without a
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += count(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }
}
