package requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.sync2.AuthClient;
import app.tracking.ActivityTracker;

import io.realm.Realm;

import java.util.concurrent.TimeUnit;

import com.velvono.xertebc.Model.RealmActivity;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.LocalServer;
import host.RecordedRide;
import standin.StandIn;
import user.UserSession;

/**
 * The upload pass a finished ride starts (ActivityTracker.schedule, as StopRideHandler calls it):
 * the ride is exported to FIT and POSTed with the stored token to the stand-in web service, and
 * marked uploaded only when the server takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadRequestTest {

    private StandIn server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    /** Runs one upload pass and returns its request once its answer has been handled. */
    private RecordedRequest uploadPass() throws Exception {
        ActivityTracker.getInstance().schedule(RuntimeEnvironment.getApplication());
        RecordedRequest sent = server.server.takeRequest(20, TimeUnit.SECONDS);
        // A call made is running once enqueued, and until its callback has returned.
        for (int i = 0; i < 100 && AuthClient.httpClient.dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(50);
        }
        return sent;
    }

    private static boolean uploaded(String tag) {
        Realm realm = Realm.getDefaultInstance();
        boolean uploaded = realm.where(RealmActivity.class).equalTo("activity_tag", tag).findFirst().uploadedXert;
        realm.close();
        return uploaded;
    }

    @Test
    public void aFinishedRideIsUploadedOnceTheServerTakesIt() throws Exception {
        long start = System.currentTimeMillis() / 1000 * 1000 + 1000;
        String tag = start + "FIT";
        RecordedRide.record(tag, start, 3);
        RecordedRide.save(tag, start, "Evening ride");
        JSONObject token = LocalServer.token(3600);
        server.server.takeRequest();
        UserSession.getInstance().setUserJson(new JSONObject().put("user_id", "u-77"));

        // A server that doesn't take it (the update host has no upload path) leaves it pending.
        LocalServer.serverPath("https://www.app-server.example");
        uploadPass();
        assertFalse(uploaded(tag));

        LocalServer.serverPath("https://www.service.example");
        RecordedRequest sent = uploadPass();
        assertEquals("/oauth/upload", sent.getPath());
        assertEquals("Bearer " + token.getString("access_token"), sent.getHeader("Authorization"));
        String body = sent.getBody().readString(java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("Evening ride") && body.contains("name=\"autoPause\"\r\nContent-Length: 4\r\n\r\ntrue"));
        // the FIT file: its header names the format
        assertTrue(body.contains("filename=\"xert_") && body.contains(".FIT"));
        assertTrue(uploaded(tag));
        assertEquals(1, server.service.rides.values().iterator().next().size());
    }
}
