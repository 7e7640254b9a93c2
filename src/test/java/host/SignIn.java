package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.pro.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The home screen as a signed-in user first sees it: permissions granted, online, the stand-in
 * servers up (LocalServer),
 * the data file's account signed in from the launcher's screens, and the screen the sign-in opens
 * started and settled.
 */
public final class SignIn {

    private SignIn() {
    }

    public static Activity home() throws Exception {
        LocalServer.start();
        return open();
    }

    /** As home, with the stand-in servers' state as the test has left it. */
    public static Activity open() throws Exception {
        return open(LocalServer.USER, LocalServer.PASSWORD);
    }

    /** As open, signed in with another account of the data file. */
    public static Activity open(String user, String password) throws Exception {
        Intent signedIn = LocalServer.signIn(user, password);
        allowed();
        Activity home = StartScreen.start(signedIn);
        // Settled: the home screen's loading text has gone (its lists are in), or 10 s passed.
        String loading = home.getString(R.string.loadingData);
        for (int i = 0; i < 10 && Screen.withText(home.getWindow().getDecorView(), loading) != null; i++) {
            Screen.idle();
        }
        return home;
    }

    /** The ride service the home screen asked for, started as Android starts it. */
    public static MainService service() {
        Intent start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(MainService.class, start).create().startCommand(0, 1).get();
    }

    /** A user who has let the app use location, Bluetooth and its foreground service, online. */
    public static void allowed() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.FOREGROUND_SERVICE_LOCATION", "android.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE",
                "android.permission.FOREGROUND_SERVICE_DATA_SYNC");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
    }
}
