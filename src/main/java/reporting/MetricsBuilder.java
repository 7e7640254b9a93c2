package reporting;

import java.util.ArrayList;

/**
 * Collects the event store's metrics: the dropped-event groups, the upload state, the storage
 * figures and the app's name.
 */
public final class MetricsBuilder {
    public final ArrayList groups = new ArrayList();
    public Object state;
    public Object storage;
    public Object appName;
}
