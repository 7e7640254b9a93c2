package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.velvono.xertebc.LoginActivity;
import com.velvono.xertebc.pro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Signs in as a user does, from the launcher's login screen, against the web service's stand-in (a
 * MockWebServer on loopback that answers oauth/token, oauth/parameters, oauth/sessions and oauth/activity), and
 * starts the screen the login screen opens.
 */
public final class SignIn {

    public static final String PARAMETERS = "{\"success\":true,\"user_id\":\"u-77\",\"username\":\"rider@example.org\","
            + "\"first_name\":\"Ann\",\"last_name\":\"Rider\",\"display_units\":\"metric\",\"subscription\":\"Premium\","
            + "\"training_status\":2.5,\"freshness\":\"Tired\",\"athlete_type\":\"Climber\","
            + "\"signature\":{\"ftp\":281,\"atc\":18500,\"pp\":950},\"features\":{\"weatherRadar\":true},\"tags\":[],"
            + "\"parameters\":{\"weight\":72.5,\"carb_bias\":1.2,\"ftp\":281,\"pp\":950,\"sport\":\"Cycling\",\"pusher_channel\":\"\"}}";

    private SignIn() {
    }

    /** Starts the stand-in; the group session it lists starts in an hour, the ride it lists was yesterday. */
    public static MockWebServer server() throws Exception {
        long start = System.currentTimeMillis() / 1000 + 3600;
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.000000");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String yesterday = utc.format(new Date(start * 1000 - 90000000L));
        String activities = "{\"success\":true,\"activities\":[{\"path\":\"a-1\",\"name\":\"Morning Ride\",\"description\":\"\","
                + "\"start_date\":{\"date\":\"" + yesterday + "\",\"timezone\":\"UTC\"},"
                + "\"distance\":42.5,\"duration\":5400,\"activity_type\":\"Cycling\"}]}";
        String sessions = "{\"success\":true,\"sessions\":[{\"session_id\":\"s-1\",\"name\":\"Tuesday Tempo\",\"start_date\":"
                + start + ",\"duration\":3600,\"venue\":\"indoor\",\"activity_type\":\"ride\",\"is_group_session\":true,"
                + "\"owner\":{\"user_id\":\"u-9\",\"name\":\"Coach Bo\"},\"members\":[]}]}";
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.equals("/oauth/token")) {
                    return new MockResponse().setBody("{\"access_token\":\"A1\",\"refresh_token\":\"R1\",\"expires_in\":3600000}");
                } else if (path.equals("/oauth/parameters")) {
                    return new MockResponse().setBody(PARAMETERS);
                } else if (path.equals("/oauth/sessions")) {
                    return new MockResponse().setBody(sessions);
                } else if (path.startsWith("/oauth/activity")) {
                    return new MockResponse().setBody(activities);
                }
                return new MockResponse().setResponseCode(404).setBody("{}");
            }
        });
        LocalServer.start(server);
        return server;
    }

    /** Online, enters the user name, Next, the password, Login; returns the activity then started, settled. */
    public static Activity signIn() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("startForLogin", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        login.loginFragment.usernameField.setText("rider@example.org");
        login.loginFragment.nextButton.performClick();
        ShadowLooper.idleMainLooper();
        login.introFragment.passwordField.setText("good pass");
        login.introFragment.loginButton.performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(login).getNextStartedActivity();
        }
        Activity home = StartScreen.start(next);
        // Settled: the home screen's loading text has gone (its lists are in), or 10 s passed.
        String loading = home.getString(R.string.loadingData);
        for (int i = 0; i < 10 && Screen.withText(home.getWindow().getDecorView(), loading) != null; i++) {
            Screen.idle();
        }
        return home;
    }
}
