package output;

/**
 * An event stream the device hub hands new devices to.
 */
public class DataSink extends sinks.DataSink {

    public void accept(Object value) {
        publish(value);
    }
}
