package sink;

/**
 * An event stream the ANT device manager publishes found devices to.
 */
public class DataSink extends output.DataSink {
}
