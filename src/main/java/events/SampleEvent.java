package events;

import java.util.concurrent.TimeUnit;

import j$.util.Optional;

/**
 * A tick of the sample clock: the ride session it belongs to when one runs, and when it happened
 * (value, in unit).
 */
public final class SampleEvent {

    public final Optional session;
    public final long value;
    public final TimeUnit unit;

    public SampleEvent(Optional session, long value, TimeUnit unit) {
        this.session = session;
        this.value = value;
        this.unit = unit;
    }
}
