package app.util2;

/** Handed each event. */
public interface EventCallback extends Listener {
    void onEvent(Object event);
}
