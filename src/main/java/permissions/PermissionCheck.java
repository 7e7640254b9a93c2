package permissions;

import android.content.Context;

/**
 * Whether the ride list may load its rides' summaries from the web service now: connected.
 */
public final class PermissionCheck {

    private PermissionCheck() {
    }

    public static boolean isGranted(Context context) {
        return app.net.NetworkUtils.isConnected(context);
    }
}
