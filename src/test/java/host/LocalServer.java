package host;

import android.content.Intent;
import android.os.Looper;

import com.velvono.xertebc.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.fragment.callbacks.ResponseHandler;
import app.sync2.AuthClient;
import com.garmin.fit.DateTime;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.Fit;
import com.garmin.fit.SessionMesg;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONArray;
import org.json.JSONObject;
import route.tracking.AppSettings;

import app.ui2.LoginFragment;
import standin.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The stand-in servers for the tests (stubs/src/main/java/standin), on the run's address (the
 * standin.address property, which the run's hosts file maps their names to), trusted by this JVM.
 */
public final class LocalServer {
    /** The account of the data file (stubs/src/main/resources/standin/accounts.json). */
    public static final String USER = "rider@example.org";
    public static final String PASSWORD = "good pass";

    private static StandIn server;

    private LocalServer() {
    }

    /**
     * Brings the servers up once per JVM, with this JVM trusting their certificate; each call
     * starts their state afresh from the data files.
     */
    public static StandIn start() throws Exception {
        if (server != null) {
            server.reset();
            return server;
        }
        server = StandIn.start();
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("standin", server.certificate.certificate());
        File file = File.createTempFile("standin", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trusted.store(out, "standin".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return server;
    }

    /**
     * Signs in as a user would, from the launcher's screen: user name, Next, password, Login.
     * Returns the intent the app started the home screen with (StartScreen.start opens it), or
     * null when the app refused the sign-in (it shows the password step again, emptied).
     */
    public static Intent signIn(String user, String password) throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        login.loginFragment.usernameField.setText(user);
        login.loginFragment.nextButton.performClick();
        ShadowLooper.idleMainLooper();
        LoginFragment step = login.introFragment;
        step.passwordField.setText(password);
        step.loginButton.performClick();
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = Shadows.shadowOf(login).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            if (step.passwordField.getText().length() == 0) {
                return null;
            }
        }
        throw new AssertionError("no answer to the sign-in");
    }

    /**
     * Signs the data file's account in without the screens, by the password grant of AuthClient,
     * and stores the answer as if it expired after expiresIn seconds; returns the answer.
     */
    public static JSONObject token(long expiresIn) throws Exception {
        BlockingQueue<Object> answer = new LinkedBlockingQueue<>();
        AuthClient.initKey(USER);
        new AuthClient().requestToken(new callback.TaskCallback() {
            @Override
            public void onResult(Object result) {
                answer.add(result);
            }

            @Override
            public void onFailure(Exception error) {
                answer.add(error);
            }
        }, "grant_type", "password", "username", USER, "password", PASSWORD);
        JSONObject token = (JSONObject) answer.poll(5, TimeUnit.SECONDS);
        AuthClient.saveTokens(new AuthClient(), new JSONObject(token.toString()).put("expires_in", expiresIn));
        return token;
    }

    /** A FIT activity file with its session: start (epoch ms), seconds and metres. */
    public static File fitFile(long start, float seconds, float metres) throws Exception {
        File file = File.createTempFile("ride", ".fit");
        FileEncoder encoder = new FileEncoder(file, Fit.ProtocolVersion.V2_0);
        FileIdMesg id = new FileIdMesg();
        id.setType(com.garmin.fit.File.ACTIVITY);
        id.setTimeCreated(new DateTime(new Date(start)));
        encoder.write(id);
        SessionMesg session = new SessionMesg();
        session.setStartTime(new DateTime(new Date(start)));
        session.setTimestamp(new DateTime(new Date(start + (long) (seconds * 1000))));
        session.setTotalElapsedTime(seconds);
        session.setTotalTimerTime(seconds);
        session.setTotalDistance(metres);
        encoder.write(session);
        encoder.close();
        return file;
    }

    /**
     * The organizer's app (coach@example.org) reports his MPA and speed (km/h) during the session;
     * returns the other members' rows the service answers with.
     */
    public static JSONArray coachReports(String mpa, String speed) throws Exception {
        return reports("coach@example.org", "coach pass", "mpa", mpa, "nspd", speed, "pwr", "240", "head2head", "session")
                .getJSONObject("head2head").getJSONArray("data");
    }

    /** The app of an account (user, password) posts telemetry, names and values in turn; returns the answer. */
    public static JSONObject reports(String user, String password, String... fields) throws Exception {
        OkHttpClient client = new OkHttpClient();
        String service = "https://" + StandIn.SERVICE + "/oauth/";
        JSONObject token = new JSONObject(client.newCall(new Request.Builder().url(service + "token")
                .post(new FormBody.Builder().add("grant_type", "password").add("username", user)
                        .add("password", password).build()).build()).execute().body().string());
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            body.add(fields[i], fields[i + 1]);
        }
        return new JSONObject(client.newCall(new Request.Builder().url(service + "telemetry")
                .header("Authorization", "Bearer " + token.getString("access_token"))
                .post(body.build()).build()).execute().body().string());
    }

    /** Points the app's "serverPath" setting at url. */
    public static void serverPath(String url) {
        AppSettings.getInstance().replaceSettings(
                settings -> ((ResponseHandler) settings).putString(url, "serverPath"), null);
    }
}
