package consumers;

import functions.Consumer;

/**
 * Receives each value a source produces.
 */
public interface ValueConsumer extends Consumer {
}
