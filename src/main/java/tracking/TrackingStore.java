package tracking;

import java.util.ArrayList;

/**
 * The groups of tracked athletes a list shows.
 */
public class TrackingStore {

    private final ArrayList<TrackingGroup> groups = new ArrayList<>();

    public ArrayList<TrackingGroup> getGroups() {
        return groups;
    }
}
