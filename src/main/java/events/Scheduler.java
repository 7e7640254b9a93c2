package events;

import data.store.AttributeStore;

/**
 * Where status messages for the service's notification are published: whatever is passed to
 * the bus's notifyListeners reaches every subscriber (the service subscribes to show each
 * app.status.StatusMessage as the notification text).
 */
public final class Scheduler {
    public static final AttributeStore bus = new AttributeStore(2);

    private Scheduler() {
    }
}
