package tracking;

import java.util.HashMap;

/**
 * The latest position of each tracked athlete, by athlete id.
 */
public class TrackingRepository {

    private final HashMap<String, TrackingEntry> entries = new HashMap<>();

    public synchronized void put(TrackingEntry entry) {
        entries.put(entry.id, entry);
    }

    public synchronized TrackingEntry find(String id) {
        return entries.get(id);
    }
}
