package tracking;

import support.DataWrapper;

/**
 * The latest position record of one tracked athlete.
 */
public class TrackingEntry {

    public final String id;
    public final DataWrapper data;

    public TrackingEntry(String id, DataWrapper data) {
        this.id = id;
        this.data = data;
    }
}
