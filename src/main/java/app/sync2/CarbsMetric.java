package app.sync2;

/** Something that can hand over its stored data point. */
public interface CarbsMetric {
    RealmDataPoint getDataPoint();
}
