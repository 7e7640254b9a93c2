package app.builders;

/** A sharing option of the athlete's model: the setting (parameter) that switches it. */
public final class EventBuilder {
    public Object parameter;

    public EventBuilder(Object parameter) {
        this.parameter = parameter;
    }
}
