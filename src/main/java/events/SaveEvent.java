package events;

import sinks.DataSink;

/**
 * Posted when a ride has been saved; bus carries these events to whoever listens.
 */
public final class SaveEvent {

    public static final DataSink bus = new DataSink();
}
