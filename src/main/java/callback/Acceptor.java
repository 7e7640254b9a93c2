package callback;

import functions.Consumer;

/**
 * Takes a value handed over by an asynchronous source.
 */
public interface Acceptor extends Consumer {
}
