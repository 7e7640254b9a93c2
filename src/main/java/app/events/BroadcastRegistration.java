package app.events;

import android.app.Activity;
import android.view.View;

import com.velvono.xertebc.home.util.UINotificationHandler;

/**
 * Registers a screen for a set of app broadcasts and shows their text on its root view, as
 * UINotificationHandler does: the screen (an EventReceiver) is told of each one and may take it
 * over.
 */
public final class BroadcastRegistration extends UINotificationHandler {

    /** Registered at once, as UINotificationHandler registers; the screens pass register true. */
    public BroadcastRegistration(EventReceiver receiver, View root, String[] actions, boolean register) {
        super((Activity) receiver, root, actions);
    }

    public final void unregister() {
        shutDown();
    }
}
