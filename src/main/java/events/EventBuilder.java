package events;

/**
 * The power zone settings of a gauge: the red and yellow zone thresholds.
 */
public class EventBuilder {

    public Object redZone;
    public Object yellowZone;

    public EventBuilder(Object redZone, Object yellowZone) {
        this.redZone = redZone;
        this.yellowZone = yellowZone;
    }
}
