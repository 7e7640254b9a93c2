package streams;

import io.reactivex.rxjava3.core.ObservableSource;

/**
 * A stream of values (e.g. devices found by a scanner) that can be merged with others.
 */
public interface Source extends ObservableSource<Object> {
}
