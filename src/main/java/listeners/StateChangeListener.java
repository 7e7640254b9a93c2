package listeners;

/**
 * Told when a two-state condition (such as connected/disconnected) changes.
 */
public interface StateChangeListener {

    void onStateChanged(boolean state);
}
