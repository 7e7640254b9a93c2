package com.calvifen.observer;

/**
 * A listener for one event type. Implementations keep themselves in a static registry between
 * register and unregister, and are handed each posted event through onEvent.
 */
public interface IListener<T> {
    void register();

    void unregister();

    void onEvent(T event);
}
