package streams;

import java.util.concurrent.TimeUnit;

import sources.Ticker;

/**
 * An event stream values are emitted into, read through a debounce.
 */
public class DataSink {

    private final sinks.DataSink stream = new sinks.DataSink();

    public void emit(Object value) {
        stream.publish(value);
    }

    /** The emitted values, each let through only after timeout passes without a newer one. */
    public Ticker debounce(long timeout, TimeUnit unit) {
        return new Ticker(stream.debounce(timeout, unit));
    }
}
