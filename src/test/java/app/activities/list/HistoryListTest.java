package app.activities.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.format.DateFormats;
import app.tracking.ActivityTracker;
import app.tracking.TrackerUpdate;
import app.ui2.Utils;

import com.velvono.xertebc.home.HomeScreenActivity;

import io.realm.Realm;

import java.util.Arrays;
import java.util.List;

import com.velvono.xertebc.Model.RealmActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.History;
import host.LocalServer;
import host.Screen;
import host.SignIn;
import standin.StandIn;

/**
 * The Home tab's ride history: a ride saved on the device is listed, uploaded, then listed from
 * the web service with the rides it serves, each with its date, duration, distance and climb.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryListTest {

    @Test
    public void savedAndServedRidesAreListedWithTheirFigures() throws Exception {
        StandIn server = LocalServer.start();
        HomeScreenActivity home = (HomeScreenActivity) SignIn.home();
        History.serve(server);
        long start = History.save("Evening ride", 30);
        History.save("Second ride", 20);

        // Saved, and refused by a server that takes no rides: both listed from the device.
        History.uploadPass("https://www.app-server.example");
        assertEquals(Arrays.asList("Evening ride", DateFormats.formatDate(start), "Upload failed", "Delete"),
                History.row(home, "Evening ride"));
        // Refused again: the list reloads with the rides once, not with the last load's copies too,
        // and keeps them while the pass exports (held here at its first write, the 30 s update
        // reloading the list meanwhile).
        Realm held = Realm.getDefaultInstance();
        held.beginTransaction();
        ActivityTracker.getInstance().schedule(home);
        Thread.sleep(1000);
        new TrackerUpdate(ActivityTracker.getInstance(), 2).run();
        Screen.idle();
        assertNotNull(Screen.withText(home.homeFragment.recyclerView, "Second ride"));
        held.cancelTransaction();
        held.close();
        History.settle();
        int rows = 0;
        for (int i = 0; i < home.homeFragment.recyclerView.getChildCount(); i++) {
            rows += Screen.withText(home.homeFragment.recyclerView.getChildAt(i), "Evening ride") != null ? 1 : 0;
        }
        assertEquals(1, rows);

        // Taken by the web service: marked uploaded, then listed from it once the list is pulled.
        History.uploadPass("https://www.service.example");
        Realm realm = Realm.getDefaultInstance();
        assertTrue(realm.where(RealmActivity.class).equalTo("activity_tag", start + "FIT").findFirst().uploadedXert);
        realm.close();
        History.pull(home.homeFragment.recyclerView);
        JSONObject uploaded = server.service.rides.get("u-77").stream()
                .filter(ride -> "Evening ride".equals(ride.optString("name"))).findFirst().get();
        List<String> row = History.row(home, "Evening ride");
        assertTrue(row.toString(), row.get(0).startsWith("Today "));
        assertTrue(row.toString(), row.containsAll(Arrays.asList(
                Utils.formatDuration(uploaded.getDouble("duration")), "0.3 km", "29 m")));
        row = History.row(home, "Ride 5 days ago");
        assertTrue(row.toString(), row.containsAll(Arrays.asList("1:02:05", "42.5 km", "640 m")));
        // The ride older than three months is left to the web site, which a closing row names.
        View screen = home.getWindow().getDecorView();
        assertNull(Screen.withText(screen, "Ride 200 days ago"));
        assertNotNull(Screen.withText(screen, "More activities on the web site"));
    }
}
