package app.metric;

/** Marks what a metric list can show: a metric or a plain label. */
public interface DisplayItem {
}
