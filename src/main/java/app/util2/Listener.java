package app.util2;

/** Told about each event an attribute store publishes. */
public interface Listener extends ChangeListener {
    void onEvent(Object event);
}
