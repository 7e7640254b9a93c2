package app.network;

import android.content.Context;
import android.net.ConnectivityManager;

/** Network state, plus whether any network is set up at all (connected or not yet). */
public final class NetworkUtils extends app.net.NetworkUtils {
    /** True when the device has an active network, even one without internet yet. */
    public static boolean isConfigured(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetwork() != null;
    }
}
