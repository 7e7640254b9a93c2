package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.velvono.xertebc.MainService;

/**
 * Network state: connected means the active network offers internet access. The forms without
 * a context ask through the running service; with no service they report offline.
 */
public class NetworkUtils {
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isConnected() {
        return isConnected(MainService.getService());
    }

    public static boolean isOnline(Context context) {
        return isConnected(context);
    }

    public static boolean isOnline() {
        return isConnected();
    }
}
