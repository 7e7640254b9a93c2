package display;

/**
 * A choice of screen timeout: milliseconds (0 for system or off), stored id and shown label.
 */
public final class ScreenTimeout {

    public final long time;
    public final String id;
    public final String label;

    private ScreenTimeout(long time, String id, String label) {
        this.time = time;
        this.id = id;
        this.label = label;
    }

    public static ScreenTimeout create(long time, String id, String label) {
        return new ScreenTimeout(time, id, label);
    }
}
