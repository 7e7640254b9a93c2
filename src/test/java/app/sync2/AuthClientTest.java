package app.sync2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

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

/** The token rules of AuthClient against a local server named by the "serverPath" setting. */
@RunWith(RobolectricTestRunner.class)
public class AuthClientTest {

    private final MockWebServer server = new MockWebServer();
    /** What a token request or a stored-key login reported: a JSON answer, a Boolean or an error. */
    private final BlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();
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
        LocalServer.start(server);
        AuthClient.initKey("rider");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static JSONObject tokens(String access, String refresh, long expiresIn) throws Exception {
        return new JSONObject().put("access_token", access).put("refresh_token", refresh).put("expires_in", expiresIn);
    }

    private static Object storedAccessToken() {
        AtomicReference<Object> token = new AtomicReference<>();
        AuthClient.getAccessToken(token::set);
        return token.get();
    }

    private Object askToken(MockResponse response) throws Exception {
        server.enqueue(response);
        new AuthClient().requestToken(collect, "grant_type", "password", "username", "rider", "password", "pw");
        return outcomes.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void tokenAnswersThatStoreNothing() throws Exception {
        AuthClient client = new AuthClient();
        assertTrue(AuthClient.saveTokens(client, tokens("A0", "R0", 3600000L)));

        Object refused = askToken(new MockResponse().setResponseCode(401).setBody("{\"error\":\"invalid_grant\"}"));
        assertFalse(AuthClient.saveTokens(client, (JSONObject) refused));
        Object partial = askToken(new MockResponse().setBody("{\"access_token\":\"A1\",\"refresh_token\":\"R1\"}"));
        assertFalse(AuthClient.saveTokens(client, (JSONObject) partial));
        // A body that is no JSON reaches the callback as a failure.
        assertTrue(askToken(new MockResponse().setBody("<html>busy</html>")) instanceof IOException);

        assertEquals("A0", storedAccessToken());
    }

    @Test
    public void storedKeyLoginRefreshesOnlyAnExpiredToken() throws Exception {
        AuthClient client = new AuthClient();
        AuthClient.saveTokens(client, tokens("A0", "R0", 0L));
        server.enqueue(new MockResponse().setBody(tokens("A1", "R1", 3600000L).toString()));
        client.withStoredKey(RuntimeEnvironment.getApplication(), collect);
        assertEquals(Boolean.TRUE, outcomes.poll(5, TimeUnit.SECONDS));
        RecordedRequest refresh = server.takeRequest();
        assertEquals("/oauth/token", refresh.getPath());
        assertEquals("grant_type=refresh_token&refresh_token=R0", refresh.getBody().readUtf8());
        assertEquals("A1", storedAccessToken());

        // Still valid: no request is made.
        client.withStoredKey(RuntimeEnvironment.getApplication(), collect);
        assertEquals(Boolean.TRUE, outcomes.poll(5, TimeUnit.SECONDS));
        assertEquals(1, server.getRequestCount());

        // Expired and the refresh refused: the login fails and the old token stays.
        AuthClient.saveTokens(client, tokens("A2", "R2", 0L));
        server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"error\":\"invalid_grant\"}"));
        client.withStoredKey(RuntimeEnvironment.getApplication(), collect);
        assertEquals(Boolean.FALSE, outcomes.poll(5, TimeUnit.SECONDS));
        assertEquals("A2", storedAccessToken());
    }

    @Test
    public void parametersLoadReportsOnlyAnInvalidToken() throws Exception {
        AuthClient.saveTokens(new AuthClient(), tokens("A0", "R0", 3600000L));
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"error\":\"invalid_token\"}"));
        assertTrue(new AuthClient().loadParameters());
        RecordedRequest request = server.takeRequest();
        assertEquals("/oauth/parameters", request.getPath());
        assertEquals("Bearer A0", request.getHeader("Authorization"));

        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"error\":\"server_error\"}"));
        assertFalse(new AuthClient().loadParameters());
        server.enqueue(new MockResponse().setBody("not json"));
        assertFalse(new AuthClient().loadParameters());
    }
}
