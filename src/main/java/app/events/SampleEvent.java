package app.events;

import java.util.concurrent.TimeUnit;

/** A sample is due: which source (an optional session) and when, in the given unit. */
public final class SampleEvent {
    public final Object source;
    public final long time;
    public final TimeUnit unit;

    public SampleEvent(Object source, long time, TimeUnit unit) {
        this.source = source;
        this.time = time;
        this.unit = unit;
    }
}
