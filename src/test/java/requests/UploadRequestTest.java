package requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.sync2.AuthClient;
import app.tracking.ActivityTracker;

import io.realm.Realm;

import java.util.concurrent.TimeUnit;

import model.RideRecord;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.LocalServer;
import host.RecordedRide;
import user.UserSession;

/**
 * The upload pass a finished ride starts (ActivityTracker.schedule, as StopRideHandler calls it):
 * the ride is exported to FIT and POSTed with the stored token to a local server named by the
 * "serverPath" setting, and marked uploaded only when the server takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadRequestTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        LocalServer.start(server);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Runs one upload pass and returns its request once its answer has been handled. */
    private RecordedRequest uploadPass(MockResponse answer) throws Exception {
        server.enqueue(answer);
        ActivityTracker.getInstance().schedule(RuntimeEnvironment.getApplication());
        RecordedRequest sent = server.takeRequest(20, TimeUnit.SECONDS);
        // A call made is running once enqueued, and until its callback has returned.
        for (int i = 0; i < 100 && AuthClient.httpClient.dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(50);
        }
        return sent;
    }

    private static boolean uploaded(String tag) {
        Realm realm = Realm.getDefaultInstance();
        boolean uploaded = realm.where(RideRecord.class).equalTo("activity_tag", tag).findFirst().uploadedXert;
        realm.close();
        return uploaded;
    }

    @Test
    public void aFinishedRideIsUploadedOnceTheServerTakesIt() throws Exception {
        long start = System.currentTimeMillis() / 1000 * 1000 + 1000;
        String tag = start + "FIT";
        RecordedRide.record(tag, start, 3);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RideRecord ride = realm.createObject(RideRecord.class);
        ride.activity_tag = tag;
        ride.name = "Evening ride";
        ride.startTime = start;
        ride.finalized = true;
        ride.autoPause = true;
        realm.commitTransaction();
        realm.close();
        AuthClient.initKey("rider");
        AuthClient.saveTokens(new AuthClient(), new JSONObject()
                .put("access_token", "A0").put("refresh_token", "R0").put("expires_in", 3600000L));
        UserSession.getInstance().setUserJson(new JSONObject().put("user_id", "u-77"));

        uploadPass(new MockResponse().setResponseCode(500).setBody("{\"error\":\"busy\"}"));
        assertFalse(uploaded(tag));

        RecordedRequest sent = uploadPass(new MockResponse().setBody("{\"success\":true}"));
        assertEquals("/oauth/upload", sent.getPath());
        assertEquals("Bearer A0", sent.getHeader("Authorization"));
        String body = sent.getBody().readString(java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("Evening ride") && body.contains("name=\"autoPause\"\r\nContent-Length: 4\r\n\r\ntrue"));
        // the FIT file: its header names the format
        assertTrue(body.contains("filename=\"xert_") && body.contains(".FIT"));
        assertTrue(uploaded(tag));
    }
}
