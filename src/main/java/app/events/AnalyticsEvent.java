package app.events;

/** The same string settings edit, as the display configuration names it. */
public final class AnalyticsEvent extends app.analytics.AnalyticsEvent {
    public AnalyticsEvent(String value, int kind) {
        super(value, kind);
    }
}
