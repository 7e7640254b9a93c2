package battery;

/**
 * A choice of auto-dim timeout: its stored id and its shown label.
 */
public class AutoDimOption {

    public final String id;
    public final String label;

    public AutoDimOption(String id, String label) {
        this.id = id;
        this.label = label;
    }
}
