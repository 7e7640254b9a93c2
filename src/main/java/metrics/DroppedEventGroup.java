/*
 * Keeps a transport name and the list passed in; the list is not copied, so later changes to it
 * show through events.
 */
package metrics;

import java.util.List;

/**
 * The dropped-event counts of one transport.
 */
public final class DroppedEventGroup {

    public final String transportName;
    public final List events;

    public DroppedEventGroup(String transportName, List events) {
        this.transportName = transportName;
        this.events = events;
    }
}
