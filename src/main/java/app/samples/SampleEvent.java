package app.samples;

import java.util.Optional;

/** A sample tick, with the ride session it belongs to when one runs. */
public final class SampleEvent {
    public final Optional session;

    public SampleEvent(Object session) {
        this.session = Optional.ofNullable(session);
    }
}
