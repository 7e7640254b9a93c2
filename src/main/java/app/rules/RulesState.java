package app.rules;

/** The athlete's workout rules as the ride code reads them: source is the setting they come from. */
public final class RulesState {
    public Object source;

    public RulesState(Object source) {
        this.source = source;
    }
}
