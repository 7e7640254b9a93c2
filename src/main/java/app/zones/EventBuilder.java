package app.zones;

/** The athlete's zone model: the settings of its high and low thresholds. */
public final class EventBuilder {
    public Object highThreshold;
    public Object lowThreshold;

    public EventBuilder(Object lowThreshold, Object highThreshold) {
        this.lowThreshold = lowThreshold;
        this.highThreshold = highThreshold;
    }
}
