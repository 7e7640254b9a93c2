package models;

/**
 * A stream event an extension emits with a new data point.
 */
public class DataEvent extends karoo.DataEvent {

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    public DataEvent(DataPoint point) {
        super(point);
    }
}
