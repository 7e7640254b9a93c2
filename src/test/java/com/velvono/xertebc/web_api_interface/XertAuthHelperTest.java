/*
 * Each test restarts the server state, then drives the authenticated client through its public
 * calls and checks what reached the server and which result code came back. Callbacks from the
 * upload and the activity list push into one shared queue, and each helper takes exactly one item
 * from it with a five-second wait, so calls must run one at a time. Tokens come from
 * LocalServer.token, stored with a chosen lifetime, which decides whether a call refreshes first.
 * The tests cover uploading and listing a ride, refreshing an expired token, and mapping failures
 * to result codes.
 */
package com.velvono.xertebc.web_api_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.LocalServer;
import standin.StandIn;

/**
 * The bearer-token client of the activity list and the ride upload, with the token the sign-in
 * stored, against the stand-in web service at the app's default server.
 */
@RunWith(RobolectricTestRunner.class)
public class XertAuthHelperTest {

    private StandIn server;
    /**
     * Thread-safe, because the callbacks may run on network threads while the test thread waits in
     * poll.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    private NetworkResult<List<MyFitness>> activities() throws Exception {
        // The callback ignores the error argument and queues only the result, so the test reads
        // the code from the result.
        new XertAuthHelper().getActivities(RuntimeEnvironment.getApplication(), (e, result) -> results.add(result));
        // poll yields null if no answer comes in five seconds, so a hung call fails the test
        // instead of blocking it.
        return (NetworkResult<List<MyFitness>>) results.poll(5, TimeUnit.SECONDS);
    }

    private Object upload(File fit) throws Exception {
        RealmActivity activity = new RealmActivity();
        activity.activity_tag = "tag-1";
        // Success and failure callbacks queue different strings, so the polled value tells which
        // one ran.
        UploadManager.instance().uploadToXert(RuntimeEnvironment.getApplication(), new XertUpload(activity, "Evening ride", fit),
                () -> results.add("uploaded"), () -> results.add("failed"));
        return results.poll(5, TimeUnit.SECONDS);
    }

    /**
     * Reads the access token the client stored, closing the realm instance it opened.
     */
    private static String storedToken() {
        Realm realm = Realm.getDefaultInstance();
        String token = XertAuthHelper.storedAuth(realm).accessToken;
        realm.close();
        return token;
    }

    @Test
    public void finishedRideUploadsAsFitFileAndIsListed() throws Exception {
        // An hour's lifetime keeps the token from being refreshed during this test.
        JSONObject token = LocalServer.token(3600);
        long start = 1700000000000L;
        // A ride of 1800 s and 15000 m starting at start, encoded as a FIT activity file.
        File fit = LocalServer.fitFile(start, 1800, 15000);
        assertEquals("uploaded", upload(fit));
        // Other requests may come before the upload, so requests are taken until the upload path
        // shows up.
        RecordedRequest request = server.server.takeRequest(5, TimeUnit.SECONDS);
        while (!request.getPath().equals("/oauth/upload")) {
            request = server.server.takeRequest(5, TimeUnit.SECONDS);
        }
        // The upload must carry the stored access token as a bearer header.
        assertEquals("Bearer " + token.getString("access_token"), request.getHeader("Authorization"));
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("name=\"name\"") && body.contains("Evening ride"));
        assertTrue(body.contains("name=\"file\"; filename=\"" + fit.getName() + "\""));

        // The ride just uploaded must be first in the listed activities.
        NetworkResult<List<MyFitness>> got = activities();
        assertEquals(NetworkResult.ResultCode.SUCESS, got.resultCode);
        assertEquals("Evening ride", got.result.get(0).name);
        // Compares whole seconds, since the listed date may not keep milliseconds.
        assertEquals(start / 1000, got.result.get(0).date.getTime() / 1000);

        // A file that is no FIT file is refused.
        File junk = File.createTempFile("ride", ".fit");
        // Four bytes that do not form a FIT file, so the upload callback must report failure.
        Files.write(junk.toPath(), new byte[]{14, 16, 1, 2});
        assertEquals("failed", upload(junk));
    }

    @Test
    public void expiredTokenIsRefreshedBeforeTheCall() throws Exception {
        // A lifetime of 0 stores the token as already expired, so the next call must refresh
        // before it asks for activities.
        JSONObject first = LocalServer.token(0);
        assertEquals(NetworkResult.ResultCode.SUCESS, activities().resultCode);
        // Discards the first recorded request, the password grant token() sent; the next one must
        // be the refresh grant.
        server.server.takeRequest();
        assertEquals("grant_type=refresh_token&refresh_token=" + first.getString("refresh_token"),
                server.server.takeRequest().getBody().readUtf8());
        String refreshed = storedToken();
        assertNotEquals(first.getString("access_token"), refreshed);

        // The new token is used unrefreshed.
        int sent = server.server.getRequestCount();
        assertEquals(NetworkResult.ResultCode.SUCESS, activities().resultCode);
        assertEquals(sent + 1, server.server.getRequestCount());
        assertEquals(refreshed, storedToken());
    }

    @Test
    public void failuresMapToResultCodes() throws Exception {
        LocalServer.token(3600);
        // A made-up access token with a valid lifetime is sent unrefreshed, and its rejection must
        // map to AUTHENICATION_ERROR.
        XertAuthHelper.storeToken(new JSONObject().put("access_token", "A0").put("expires_in", 3600));
        assertEquals(NetworkResult.ResultCode.AUTHENICATION_ERROR, activities().resultCode);
        // A server that has no such path.
        LocalServer.serverPath("https://" + StandIn.UPDATES);
        // The server at this address has no such path, and that answer must map to SERVER_ERROR.
        assertEquals(NetworkResult.ResultCode.SERVER_ERROR, activities().resultCode);

        // Without a login nothing is sent.
        new XertAuthHelper().deleteAuth();
        // With the stored login deleted, the call must fail locally, without adding a request on
        // the server.
        int sent = server.server.getRequestCount();
        assertEquals(NetworkResult.ResultCode.AUTHENICATION_ERROR, activities().resultCode);
        assertEquals(sent, server.server.getRequestCount());
    }
}
