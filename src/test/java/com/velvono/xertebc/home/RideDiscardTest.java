/*
 * Records a short ride, stops it, and discards it from the save screen. It then checks that the
 * session, its own Realm file and any stored activity are gone, both right away and after Realm is
 * reset as on a restart. The file name comes from the session's config name, and the file is
 * checked to exist first so that its later absence shows the discard removed it.
 */
package com.velvono.xertebc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.sync2.SessionBuffer;

import com.velvono.xertebc.Model.RealmActivity;
import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.pro.R;

import host.Ride;

import io.realm.Realm;
import io.realm.RealmStore;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Stop, then Discard on the save screen and confirm: nothing of the ride is left. */
@RunWith(RobolectricTestRunner.class)
public class RideDiscardTest {

    @Test
    public void discardLeavesNothing() throws Exception {
        Ride ride = Ride.home();
        Activity screen = ride.start();
        ride.sensors();
        // Pedals at 200 W so that the session has recorded data before it is stopped.
        ride.pedal(8, 200);
        String tag = XertApp.getInstance().currentSession.config.name;
        File data = new File(RuntimeEnvironment.getApplication().getFilesDir(), tag + ".realm");
        assertTrue(data.exists());

        Activity save = ride.stop(screen);
        save.findViewById(R.id.saveride_openrecover_imageview).performClick();
        Ride.settle(0.5);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ArrayList<View> buttons = new ArrayList<>();
        // More than one view can carry the discard text; the last match found is the one clicked
        // as the confirming button.
        confirm.getWindow().getDecorView().findViewsWithText(buttons, save.getString(R.string.discard_ride),
                View.FIND_VIEWS_WITH_TEXT);
        buttons.get(buttons.size() - 1).performClick();
        // The file can outlive the click, so the loop drains and advances time for up to eight
        // rounds and stops early once the file is gone.
        for (int i = 0; i < 8 && data.exists(); i++) {
            Ride.drain();
            Ride.settle(1);
        }
        // A final settle lets the save screen finish and the session be cleared after the file is
        // gone.
        Ride.settle(2);
        assertTrue(save.isFinishing());
        assertNull(XertApp.getInstance().currentSession);
        assertEquals(0, app.ui2.SessionManager.getInstance().state);
        assertFalse(data.exists());

        // Nothing is offered again after a restart.
        RealmStore.dropAll();
        assertFalse(SessionBuffer.hasUnfinishedSession());
        Realm realm = Realm.getDefaultInstance();
        // A count of zero means the discarded ride left no RealmActivity row in the default store.
        assertEquals(0, realm.where(RealmActivity.class).count());
        realm.close();
    }
}
