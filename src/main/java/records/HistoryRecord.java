package records;

/**
 * One ride in the history list, by its id.
 */
public class HistoryRecord {

    public final String id;

    public HistoryRecord(String id) {
        this.id = id;
    }
}
