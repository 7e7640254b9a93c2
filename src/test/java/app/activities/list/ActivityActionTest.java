/*
 * Drives the home screen through deleting a ride saved on the device. It checks three things
 * against the data stores: the list row, the ride record and the ride's sample store. It also
 * checks the account state afterwards.
 */
package app.activities.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.power.RideSession;
import app.sync2.AuthClient;
import app.sync2.RealmDataPoint;

import com.velvono.xertebc.home.HomeScreenActivity;

import io.realm.Realm;

import java.util.concurrent.atomic.AtomicReference;

import com.velvono.xertebc.Model.RealmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import host.History;
import host.Screen;
import host.SignIn;

/**
 * Deleting a ride saved on the device from the Home tab: once confirmed, its row, record and
 * samples are gone, and the user stays signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityActionTest {

    /**
     * Counts every row of type in realm and then closes it, so each caller passes a freshly opened
     * instance and must not use it afterwards.
     */
    private static long count(Realm realm, Class<?> type) {
        long count = realm.where(type).count();
        realm.close();
        return count;
    }

    @Test
    public void aDeletedRideIsGoneAndTheUserStaysSignedIn() throws Exception {
        HomeScreenActivity home = (HomeScreenActivity) SignIn.home();
        // The returned start names the ride's sample store, which is opened below as start plus
        // FIT.
        long start = History.save("Morning ride", 10);
        History.uploadPass("https://www.app-server.example");
        View screen = home.getWindow().getDecorView();
        assertNotNull(Screen.withText(screen, "Morning ride"));
        // Checked before deleting so that the zero count afterwards proves the samples were
        // removed rather than never written.
        assertTrue(count(Realm.getInstance(RideSession.openRealm(start + "FIT")), RealmDataPoint.class) > 0);

        Screen.tap(home, "Delete");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the positive button of the confirmation deletes. Idling lets the deletion and the
        // list refresh run before the checks.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idle();
        assertNull(Screen.withText(screen, "Morning ride"));
        assertEquals(0, count(Realm.getDefaultInstance(), RealmActivity.class));
        assertEquals(0, count(Realm.getInstance(RideSession.openRealm(start + "FIT")), RealmDataPoint.class));
        // A token still being handed out, with no further screen started, shows that deleting did
        // not sign the user out.
        AtomicReference<Object> token = new AtomicReference<>();
        AuthClient.getAccessToken(token::set);
        assertNotNull(token.get());
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }
}
