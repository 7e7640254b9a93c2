package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.sync2.AuthClient;

import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.LoginActivity;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import host.LocalServer;

/**
 * Signing in on the login screen: username, then password, then Login. The token request goes to
 * a local server named by the "serverPath" setting.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/oauth/token")) {
                    return new MockResponse().setBody(
                            "{\"access_token\":\"A1\",\"refresh_token\":\"R1\",\"expires_in\":3600}");
                }
                return new MockResponse().setResponseCode(404).setBody("{}");
            }
        });
        LocalServer.start(server);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void loginWithPasswordStoresToken() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("startForLogin", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        activity.loginFragment.usernameField.setText(" rider@example.org ");
        new ActionRunner(activity.loginFragment, 0).run();
        ShadowLooper.idleMainLooper();
        LoginFragment passwordStep = activity.introFragment;
        passwordStep.passwordField.setText("secret pass");
        assertTrue(passwordStep.loginButton.isEnabled());
        passwordStep.loginButton.performClick();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("grant_type=password&username=rider%40example.org&password=secret%20pass",
                request.getBody().readUtf8());
        assertTrue(request.getHeader("Authorization").startsWith("Basic "));

        // The answer is handled on OkHttp's thread; wait until the token is readable.
        AtomicReference<Object> token = new AtomicReference<>();
        for (int i = 0; i < 100 && token.get() == null; i++) {
            Thread.sleep(50);
            AuthClient.getAccessToken(token::set);
        }
        assertEquals("A1", token.get());

        // Signed in: the athlete's parameters are fetched with the new token, then home opens.
        ShadowLooper.idleMainLooper();
        RecordedRequest parameters = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/oauth/parameters", parameters.getPath());
        assertEquals("Bearer A1", parameters.getHeader("Authorization"));
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(HomeScreenActivity.class.getName(), next.getComponent().getClassName());
    }
}
