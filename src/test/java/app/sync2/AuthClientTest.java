package app.sync2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.LocalServer;
import standin.StandIn;

/** The token rules of AuthClient against the stand-in web service at the app's default server. */
@RunWith(RobolectricTestRunner.class)
public class AuthClientTest {

    private StandIn server;
    /** What a token request or a stored-key login reported: a JSON answer, a Boolean or an error. */
    private final BlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();
    /**
     * Success and failure go into the same queue, so a test can check the type of what came back:
     * JSONObject, Boolean or Exception.
     */
    private final callback.TaskCallback collect = new callback.TaskCallback() {
        @Override
        public void onResult(Object result) {
            outcomes.add(result);
        }

        @Override
        public void onFailure(Exception error) {
            outcomes.add(error);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
        AuthClient.initKey(LocalServer.USER);
    }

    private static Object storedAccessToken() {
        AtomicReference<Object> token = new AtomicReference<>();
        // The value is read right after the call, so this works only if getAccessToken runs its
        // callback before returning; otherwise it yields null.
        AuthClient.getAccessToken(token::set);
        return token.get();
    }

    private Object askToken(String password) throws Exception {
        // The request's form fields are passed as alternating name and value arguments.
        new AuthClient().requestToken(collect, "grant_type", "password", "username", LocalServer.USER, "password", password);
        // Null if nothing arrives within 5 s.
        return outcomes.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void tokenAnswersThatStoreNothing() throws Exception {
        AuthClient client = new AuthClient();
        JSONObject good = (JSONObject) askToken(LocalServer.PASSWORD);
        // A successful password grant is accepted and stored; its access token is checked again at
        // the end of the test.
        assertTrue(AuthClient.saveTokens(client, good));

        assertFalse(AuthClient.saveTokens(client, (JSONObject) askToken("wrong")));
        // Neither a failed grant's answer nor an answer with tokens but no expires_in is accepted.
        assertFalse(AuthClient.saveTokens(client, new JSONObject().put("access_token", "A1").put("refresh_token", "R1")));
        // A server that answers no JSON: the failure reaches the callback.
        LocalServer.serverPath("https://" + StandIn.UPDATES);
        // Against a host that sends no JSON, the request ends as an IOException passed to
        // onFailure.
        assertTrue(askToken(LocalServer.PASSWORD) instanceof IOException);

        // None of the refused answers replaced the stored token.
        assertEquals(good.getString("access_token"), storedAccessToken());
    }

    @Test
    public void storedKeyLoginRefreshesOnlyAnExpiredToken() throws Exception {
        // This token answer is given an expiry of 0, so the login below has to go through a
        // refresh.
        JSONObject first = LocalServer.token(0);
        AuthClient client = new AuthClient();
        client.withStoredKey(RuntimeEnvironment.getApplication(), collect);
        assertEquals(Boolean.TRUE, outcomes.poll(5, TimeUnit.SECONDS));
        // The first recorded request is skipped; the second must be the refresh, sent as a form
        // body with the stored refresh token.
        server.server.takeRequest();
        RecordedRequest refresh = server.server.takeRequest();
        assertEquals("/oauth/token", refresh.getPath());
        assertEquals("grant_type=refresh_token&refresh_token=" + first.getString("refresh_token"), refresh.getBody().readUtf8());
        // The refresh replaced the stored access token.
        assertNotEquals(first.getString("access_token"), storedAccessToken());

        // Still valid: no request is made.
        int sent = server.server.getRequestCount();
        client.withStoredKey(RuntimeEnvironment.getApplication(), collect);
        assertEquals(Boolean.TRUE, outcomes.poll(5, TimeUnit.SECONDS));
        assertEquals(sent, server.server.getRequestCount());

        // Expired, and the refresh token already used up: the login fails and the token stays.
        AuthClient.saveTokens(client, first.put("expires_in", 0));
        client.withStoredKey(RuntimeEnvironment.getApplication(), collect);
        assertEquals(Boolean.FALSE, outcomes.poll(5, TimeUnit.SECONDS));
        // A failed refresh leaves the stored access token as it was.
        assertEquals(first.getString("access_token"), storedAccessToken());
    }

    @Test
    public void parametersLoadReportsOnlyAnInvalidToken() throws Exception {
        AuthClient.saveTokens(new AuthClient(), new JSONObject()
                .put("access_token", "A0").put("refresh_token", "R0").put("expires_in", 3600));
        // With a saved token, loadParameters sends it as a Bearer header to /oauth/parameters and
        // returns true.
        assertTrue(new AuthClient().loadParameters());
        RecordedRequest request = server.server.takeRequest();
        assertEquals("/oauth/parameters", request.getPath());
        assertEquals("Bearer A0", request.getHeader("Authorization"));

        LocalServer.token(3600);
        // After LocalServer.token(3600), the saved A0 no longer passes and loadParameters returns
        // false; a host that sends no JSON also gives false.
        assertFalse(new AuthClient().loadParameters());
        LocalServer.serverPath("https://" + StandIn.UPDATES);
        assertFalse(new AuthClient().loadParameters());
    }
}
