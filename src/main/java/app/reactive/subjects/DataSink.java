package app.reactive.subjects;

import java.util.concurrent.TimeUnit;

import app.reactive.SubscriptionSource;

/** An event stream values are pushed into, which can also be read at a fixed rate. */
public final class DataSink extends sinks.DataSink {
    /** At most one value per period: the latest one pushed in that period. */
    public final SubscriptionSource withInterval(long period, TimeUnit unit) {
        return new SubscriptionSource(sample(period, unit));
    }
}
