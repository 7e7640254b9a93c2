/*
 * Signs in twice against a local mock web server, first with a wrong password and then a correct
 * one. A refused sign-in returns no intent and stores no token. A good one opens home, posts a
 * form-encoded password grant to the token endpoint with Basic credentials, then fetches the
 * athlete's parameters using the stored token.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.sync2.AuthClient;

import com.velvono.xertebc.home.HomeScreenActivity;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.LocalServer;
import standin.StandIn;

/**
 * Signing in from the launcher's screens (user name, Next, password, Login) against the stand-in
 * web service at the app's default server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private StandIn server;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test means takeRequest sees only this test's requests, in order.
        server = LocalServer.start();
    }

    /**
     * The callback's value is read as soon as getAccessToken returns, so it is non-null only if a
     * token exists and the callback ran before returning.
     */
    private static Object storedToken() {
        AtomicReference<Object> token = new AtomicReference<>();
        AuthClient.getAccessToken(token::set);
        return token.get();
    }

    @Test
    public void wrongPasswordIsRefusedAndAGoodOneOpensHome() throws Exception {
        assertNull(LocalServer.signIn(LocalServer.USER, "wrong pass"));
        assertNull(storedToken());
        // The password is form-encoded, with its space sent as %20.
        assertTrue(server.server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().endsWith("password=wrong%20pass"));

        // The spaces around the user name are trimmed, as the body below shows.
        Intent home = LocalServer.signIn(" " + LocalServer.USER + " ", LocalServer.PASSWORD);
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        RecordedRequest request = server.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/oauth/token", request.getPath());
        assertEquals("grant_type=password&username=rider%40example.org&password=good%20pass",
                request.getBody().readUtf8());
        assertTrue(request.getHeader("Authorization").startsWith("Basic "));
        // Signed in: the athlete's parameters are fetched with the new token, which is stored.
        RecordedRequest parameters = server.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/oauth/parameters", parameters.getPath());
        assertEquals("Bearer " + storedToken(), parameters.getHeader("Authorization"));
    }
}
