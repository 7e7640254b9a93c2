package common;

/**
 * Subscribes itself to an event source and can be unregistered again.
 */
public interface Subscriber {

    void unregister();
}
