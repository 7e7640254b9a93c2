package battery;

/**
 * A choice of dark mode: its stored id and its shown label.
 */
public class DarkModeOption {

    public final String id;
    public final String label;

    public DarkModeOption(String id, String label) {
        this.id = id;
        this.label = label;
    }
}
