package app.streams;

/** A stream of the app's samples (power, stats, events) that a WeakSubscriber can follow. */
public interface EventStream extends events.EventSource {
}
