package metrics;

import java.util.List;

/**
 * What the event store reports about itself: the window, dropped events by transport, storage
 * use and the app it belongs to.
 */
public final class EventStoreMetrics {

    public final MetricsState window;
    public final List groups;
    public final StorageMetrics storage;
    public final String appName;

    public EventStoreMetrics(MetricsState window, List groups, StorageMetrics storage, String appName) {
        this.window = window;
        this.groups = groups;
        this.storage = storage;
        this.appName = appName;
    }
}
