package compat;

import android.app.Notification;
import android.app.Service;
import android.os.Build;

/**
 * Starts a service in the foreground with its notification, declaring the foreground types where
 * the platform asks for them (API 29 and up).
 */
public final class ForegroundCompat {

    /** The id of the recording service's notification. */
    public static final int NOTIFICATION_ID = 77468154;

    private ForegroundCompat() {
    }

    public static void startForeground(Service service, Notification notification, int types) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(NOTIFICATION_ID, notification, types);
        } else {
            service.startForeground(NOTIFICATION_ID, notification);
        }
    }
}
