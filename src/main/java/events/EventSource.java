package events;

import io.reactivex.rxjava3.core.ObservableSource;

/**
 * A source of app events that observers subscribe to.
 */
public interface EventSource extends ObservableSource<Object> {
}
