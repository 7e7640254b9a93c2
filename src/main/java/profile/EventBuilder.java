package profile;

/**
 * A settings section with one setting (the wheel size).
 */
public class EventBuilder {

    public Object setting;

    public EventBuilder(Object setting) {
        this.setting = setting;
    }
}
