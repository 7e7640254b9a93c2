package events;

import android.app.Activity;
import android.view.View;

import com.velvono.xertebc.home.util.UINotificationHandler;

/**
 * A screen's subscription to the app's broadcast events by action name, shown on its root view as
 * UINotificationHandler shows them: the owner (an IntentCallback) is told of each one, and an
 * IntentHandler owner may take one over so that no notice shows.
 */
public final class EventSubscription extends UINotificationHandler {

    /** The owner is the screen; deliverOnView is kept for its call (the notice posts itself). */
    public EventSubscription(Object owner, View root, String[] actions, boolean deliverOnView) {
        super((Activity) owner, root, actions);
    }

    public void unregister() {
        shutDown();
    }
}
