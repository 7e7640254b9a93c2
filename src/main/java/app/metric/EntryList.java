/*
 * Holds MetricKey entries under the instance lock: add appends while synchronized, and snapshot
 * returns an unmodifiable copy so readers can iterate without holding the lock.
 */
package app.metric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EntryList {
    public final ArrayList items;
    public int capacity;

    public EntryList(ArrayList items) {
        this.items = items;
    }

    public EntryList(int mode) {
        switch (mode) {
            case 2:
                this.items = new ArrayList();
                this.capacity = 128;
                return;
            default:
                this.items = new ArrayList();
                this.capacity = 0;
                return;
        }
    }

    public synchronized void add(MetricKey metricKey) {
        this.items.add(metricKey);
    }

    public synchronized List snapshot() {
        // Because the list is copied first, later adds never appear in a snapshot already
        // returned.
        return Collections.unmodifiableList(new ArrayList(this.items));
    }
}
