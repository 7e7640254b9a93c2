package app.events;

import android.content.Intent;

import com.velvono.xertebc.home.util.UINotificationHandler;

/**
 * A screen that takes app broadcasts: it is told of each one, and says which it shows itself. These
 * are UINotificationHandler's listener and its willHandleNotification under the screen's names; a
 * broadcast the screen does not take over is shown as a notice.
 */
public interface EventReceiver extends UINotificationHandler.Listener, UINotificationHandler.WillHandleNotification {
    boolean shouldHandleEvent(Intent event);

    void onEventReceived(Intent intent);

    @Override
    default void didReceiveNotification(Intent intent) {
        onEventReceived(intent);
    }

    @Override
    default boolean willHandleNotification(Intent intent) {
        return shouldHandleEvent(intent);
    }
}
