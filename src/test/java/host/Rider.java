package host;

import android.app.Activity;
import android.content.Intent;

import app.ui2.ActionRunner;
import app.ui2.LoginFragment;

import com.velvono.xertebc.LoginActivity;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A signed-in rider for the tests: a local web service answers the sign-in and the athlete's
 * parameters, and the login screen is filled in as a user would; returns the screen it opens.
 */
public final class Rider {

    private Rider() {
    }

    public static MockWebServer server() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.equals("/oauth/token")) {
                    return new MockResponse().setBody(
                            "{\"access_token\":\"A1\",\"refresh_token\":\"R1\",\"expires_in\":3600000}");
                }
                if (path.startsWith("/oauth/parameters")) {
                    return new MockResponse().setBody("{\"success\":true,\"user_id\":\"u-77\",\"username\":\"rider@example.org\","
                            + "\"first_name\":\"Ann\",\"last_name\":\"Rider\",\"display_units\":\"metric\",\"subscription\":\"Premium\","
                            + "\"signature\":{\"ftp\":250,\"atc\":20000,\"pp\":1000},"
                            + "\"parameters\":{\"weight\":70,\"ftp\":250,\"pp\":1000,\"sport\":\"Cycling\",\"pusher_channel\":\"\"}}");
                }
                return new MockResponse().setResponseCode(404).setBody("{}");
            }
        });
        LocalServer.start(server);
        return server;
    }

    /** Signs in on the login screen and returns the intent of the screen it opens next. */
    public static Intent signIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("startForLogin", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        activity.loginFragment.usernameField.setText("rider@example.org");
        new ActionRunner(activity.loginFragment, 0).run();
        ShadowLooper.idleMainLooper();
        LoginFragment passwordStep = activity.introFragment;
        passwordStep.passwordField.setText("secret pass");
        passwordStep.loginButton.performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf((Activity) activity).getNextStartedActivity();
        }
        return next;
    }
}
