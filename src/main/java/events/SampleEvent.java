package events;

import java.util.concurrent.TimeUnit;

import j$.util.Optional;

/**
 * A tick of the workout clock: an optional sample and when it happened, in the given unit.
 */
public final class SampleEvent {

    public final Optional value;
    public final long time;
    public final TimeUnit unit;

    public SampleEvent(Optional value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        this.unit = unit;
    }

    public long timeMillis() {
        return unit.toMillis(time);
    }
}
