/*
 * Rides from the home screen with sensors and eight seconds of 200 W, stops onto the save screen
 * and presses Save, then waits until the app has no current session. It then drops the open Realm
 * stores so the ride is read back from the file, and checks that no unfinished session is left and
 * that the record with the session's tag is finalized and named. The tag must be read before
 * saving, because saving clears the current session it comes from.
 */
package com.velvono.xertebc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.sync2.SessionBuffer;

import com.velvono.xertebc.Model.RealmActivity;
import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.pro.R;

import host.Ride;

import io.realm.Realm;
import io.realm.RealmStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stop, then Save on the save screen: the ride is kept, finalized and named, across a restart. */
@RunWith(RobolectricTestRunner.class)
public class RideSaveTest {

    @Test
    public void saveKeepsTheRideFinalizedWithItsName() throws Exception {
        Ride ride = Ride.home();
        Activity screen = ride.start();
        ride.sensors();
        ride.pedal(8, 200);
        String tag = XertApp.getInstance().currentSession.config.name;

        Activity save = ride.stop(screen);
        assertTrue(save instanceof SaveRideActivity);
        save.findViewById(R.id.saveride_save_button).performClick();
        // At most eight rounds of draining and a one-second settle, ending early once the session
        // is gone, so a save that never completes fails the asserts below instead of hanging.
        for (int i = 0; i < 8 && XertApp.getInstance().currentSession != null; i++) {
            Ride.drain();
            Ride.settle(1);
        }
        Ride.settle(2);
        assertTrue(save.isFinishing());
        assertNull(XertApp.getInstance().currentSession);
        assertEquals(0, app.ui2.SessionManager.getInstance().state);

        // Read back as a new process reads it, from the file.
        RealmStore.dropAll();
        assertFalse(SessionBuffer.hasUnfinishedSession());
        Realm realm = Realm.getDefaultInstance();
        // The lookup uses the tag captured before Save.
        RealmActivity record = realm.where(RealmActivity.class).equalTo("activity_tag", tag).findFirst();
        assertTrue(record.finalized());
        assertEquals("Endurance", record.realmGet$name());
        realm.close();
    }
}
