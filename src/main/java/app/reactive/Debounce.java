package app.reactive;

/** A timed stream of the app's events (batched or debounced) that a WeakSubscriber can follow. */
public interface Debounce extends events.EventSource {
}
