package app.events;

import android.content.Intent;

/** A screen that takes app broadcasts: it first says whether it wants an event, then handles it. */
public interface EventReceiver {
    boolean shouldHandleEvent(Intent event);

    void onEventReceived(Intent intent);
}
