package events;

import android.content.Intent;

import com.velvono.xertebc.home.util.UINotificationHandler;

/**
 * Receives the broadcast intents it asked for (UINotificationHandler's listener under this name).
 */
public interface IntentCallback extends UINotificationHandler.Listener {

    void onIntent(Intent intent);

    @Override
    default void didReceiveNotification(Intent intent) {
        onIntent(intent);
    }
}
