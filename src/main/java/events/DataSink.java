package events;

/**
 * An event stream for device and source events.
 */
public class DataSink extends sinks.DataSink {
}
