package events;

import android.content.Intent;

import com.velvono.xertebc.home.util.UINotificationHandler;

/**
 * Decides whether a broadcast intent is one it shows itself (UINotificationHandler's
 * willHandleNotification under this name); any other is shown as a notice.
 */
public interface IntentHandler extends UINotificationHandler.WillHandleNotification {

    boolean shouldHandle(Intent intent);

    @Override
    default boolean willHandleNotification(Intent intent) {
        return shouldHandle(intent);
    }
}
