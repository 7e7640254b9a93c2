package series;

/**
 * A named live value of the ride (power, speed, heart rate, cadence, effort): the latest reading.
 */
public class MetricSeries {

    public final String name;
    public volatile double value;

    public MetricSeries(String name) {
        this.name = name;
    }
}
