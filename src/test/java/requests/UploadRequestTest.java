package requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.fitness.ui.ActionRunnable;
import app.sync2.AuthClient;
import app.tracking.ActivityTracker;

import handlers.UploadResultHandler;

import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;

import com.velvono.xertebc.Model.RealmActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uploads.PendingUpload;
import host.LocalServer;

/**
 * A finished ride's FIT upload as the uploader runs it: UploadRequest with the stored token, and
 * UploadResultHandler marking the ride, against a local server named by the "serverPath" setting.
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

    /** Uploads the ride tagged tag and waits until its handler is done. */
    private static void upload(String tag, File fit) throws Exception {
        PendingUpload pending = new PendingUpload();
        pending.name = "Evening ride";
        pending.activityTag = tag;
        pending.fitFile = fit;
        ActivityTracker tracker = ActivityTracker.getInstance();
        UploadRequest request = new UploadRequest();
        request.client = new AuthClient();
        request.callback = new UploadResultHandler(tracker, pending, new ActionRunnable(1, 6, tracker), 1);
        request.name = pending.name;
        request.file = fit;
        request.autoPause = true;
        AuthClient.withStoredKey(request);
        // A call made is running once enqueued, and until its callback has returned.
        for (int i = 0; i < 100 && AuthClient.httpClient.dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(50);
        }
    }

    private static boolean uploaded(String tag) {
        Realm realm = Realm.getDefaultInstance();
        boolean uploaded = realm.where(RealmActivity.class).equalTo("activity_tag", tag).findFirst().uploadedXert;
        realm.close();
        return uploaded;
    }

    @Test
    public void rideIsMarkedUploadedOnlyWhenTheServerTakesIt() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (String tag : new String[]{"ride-ok", "ride-refused"}) {
            realm.createObject(RealmActivity.class).activity_tag = tag;
        }
        realm.commitTransaction();
        realm.close();
        File fit = File.createTempFile("ride", ".fit");
        Files.write(fit.toPath(), new byte[]{14, 16, 1, 2});

        AuthClient.initKey("rider");
        AuthClient.saveTokens(new AuthClient(), new JSONObject()
                .put("access_token", "A0").put("refresh_token", "R0").put("expires_in", 3600000L));
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        upload("ride-ok", fit);
        RecordedRequest sent = server.takeRequest();
        assertEquals("/oauth/upload", sent.getPath());
        assertEquals("Bearer A0", sent.getHeader("Authorization"));
        String body = sent.getBody().readUtf8();
        assertTrue(body.contains("Evening ride") && body.contains("name=\"autoPause\""));
        assertTrue(uploaded("ride-ok"));

        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"error\":\"busy\"}"));
        upload("ride-refused", fit);
        assertFalse(uploaded("ride-refused"));
    }
}
