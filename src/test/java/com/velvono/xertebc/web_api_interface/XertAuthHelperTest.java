package com.velvono.xertebc.web_api_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvono.common.upload.UploadManager;
import com.velvono.common.upload.XertUpload;
import com.velvono.libxert.NetworkResult;
import com.velvono.xertebc.Model.MyFitness;
import com.velvono.xertebc.Model.RealmActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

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

/**
 * The bearer-token client of the activity list and the ride upload, against a local server named
 * by the "serverPath" setting.
 */
@RunWith(RobolectricTestRunner.class)
public class XertAuthHelperTest {

    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        LocalServer.start(server);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static void login(String access, long expiresIn) throws Exception {
        XertAuthHelper.storeToken(new JSONObject().put("access_token", access)
                .put("refresh_token", "R-" + access).put("expires_in", expiresIn));
    }

    private NetworkResult<List<MyFitness>> activities() throws Exception {
        new XertAuthHelper().getActivities(RuntimeEnvironment.getApplication(), (e, result) -> results.add(result));
        return (NetworkResult<List<MyFitness>>) results.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void expiredTokenIsRefreshedBeforeTheCall() throws Exception {
        login("A0", 0);
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"A1\",\"expires_in\":3600}"));
        server.enqueue(new MockResponse().setBody("[{\"path\":\"ride-1\",\"name\":\"Morning\"}]"));
        NetworkResult<List<MyFitness>> got = activities();

        assertEquals(NetworkResult.ResultCode.SUCESS, got.resultCode);
        assertEquals("ride-1", got.result.get(0).path);
        RecordedRequest refresh = server.takeRequest();
        assertEquals("/oauth/token", refresh.getPath());
        assertEquals("grant_type=refresh_token&refresh_token=R-A0", refresh.getBody().readUtf8());
        assertEquals("Bearer A1", server.takeRequest().getHeader("Authorization"));

        // The new token is kept with the refresh token the answer left out, and used unrefreshed.
        Realm realm = Realm.getDefaultInstance();
        RealmAuth auth = XertAuthHelper.storedAuth(realm);
        assertEquals("A1", auth.access_token);
        assertEquals("R-A0", auth.refresh_token);
        realm.close();
        server.enqueue(new MockResponse().setBody("{\"activities\":[]}"));
        assertEquals(NetworkResult.ResultCode.SUCESS, activities().resultCode);
        assertEquals("Bearer A1", server.takeRequest().getHeader("Authorization"));
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void failuresMapToResultCodes() throws Exception {
        login("A0", 3600);
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"error\":\"invalid_token\"}"));
        assertEquals(NetworkResult.ResultCode.AUTHENICATION_ERROR, activities().resultCode);
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        assertEquals(NetworkResult.ResultCode.SERVER_ERROR, activities().resultCode);

        // A refresh answered with something that is no token counts as a lost login.
        login("A0", 0);
        server.enqueue(new MockResponse().setBody("<html>maintenance</html>"));
        assertEquals(NetworkResult.ResultCode.AUTHENICATION_ERROR, activities().resultCode);

        // Without a login nothing is sent.
        new XertAuthHelper().deleteAuth();
        int sent = server.getRequestCount();
        assertEquals(NetworkResult.ResultCode.AUTHENICATION_ERROR, activities().resultCode);
        assertEquals(sent, server.getRequestCount());
    }

    @Test
    public void finishedRideUploadsAsFitFile() throws Exception {
        login("A0", 3600);
        File fit = File.createTempFile("ride", ".fit");
        Files.write(fit.toPath(), new byte[]{14, 16, 1, 2});
        RealmActivity activity = new RealmActivity();
        activity.activity_tag = "tag-1";
        XertUpload upload = new XertUpload(activity, "Evening ride", fit);

        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        UploadManager.instance().uploadToXert(RuntimeEnvironment.getApplication(), upload,
                () -> results.add("uploaded"), () -> results.add("failed"));
        assertEquals("uploaded", results.poll(5, TimeUnit.SECONDS));
        RecordedRequest request = server.takeRequest();
        assertEquals("/oauth/upload", request.getPath());
        assertEquals("Bearer A0", request.getHeader("Authorization"));
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("name=\"name\"") && body.contains("Evening ride"));
        assertTrue(body.contains("name=\"file\"; filename=\"" + fit.getName() + "\""));

        server.enqueue(new MockResponse().setResponseCode(503));
        UploadManager.instance().uploadToXert(RuntimeEnvironment.getApplication(), upload,
                () -> results.add("uploaded"), () -> results.add("failed"));
        assertEquals("failed", results.poll(5, TimeUnit.SECONDS));
    }
}
