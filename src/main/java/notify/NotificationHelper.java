package notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The notification channel and builder of the running-service notification (API 26 and up).
 */
public final class NotificationHelper {

    public static final String CHANNEL_ID = "xert_service";
    public static final String CHANNEL_NAME = "Xert Service";

    private NotificationHelper() {
    }

    public static NotificationChannel createChannel() {
        return new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
    }

    /** A quiet channel: no badge, no vibration, no sound. */
    public static void configureChannel(NotificationChannel channel) {
        channel.setShowBadge(false);
        channel.enableVibration(false);
        channel.setSound(null, null);
    }

    public static Notification.Builder build(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }

    /** Shows the notification at once rather than after the platform's short delay. */
    public static void attach(Notification.Builder builder) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        }
    }
}
