package util;

/**
 * Passes an event on to where it belongs.
 */
public interface Dispatcher {

    void dispatch(Object event);
}
