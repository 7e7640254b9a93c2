package data.store;

import app.util2.Listener;
import app.util2.ListenerRegistration;

/**
 * A registry of listeners for one kind of sample: every executed sample goes to each listener
 * still alive (listeners are held weakly).
 */
public final class StringUtility {

    private final AttributeStore listeners;

    public StringUtility(int kind) {
        this.listeners = new AttributeStore(kind);
    }

    public void execute(Object sample) {
        listeners.notifyListeners(sample);
    }

    public ListenerRegistration subscribe(Listener listener) {
        return listeners.addListener(listener);
    }
}
