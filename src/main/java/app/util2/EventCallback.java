package app.util2;

/** Handed each event. */
public interface EventCallback {
    void onEvent(Object event);
}
