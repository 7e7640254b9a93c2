package karoo;

/**
 * A stream event carrying a new data point.
 */
public class DataEvent {

    public final DataPoint point;

    public DataEvent(DataPoint point) {
        this.point = point;
    }
}
