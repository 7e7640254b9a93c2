package app.ui2;

import java.util.ArrayList;

/** Tells each listener of a snapshot the state change, on the thread it runs on. */
public final class StateNotifier implements Runnable {
    public final SessionManager manager;
    public final ArrayList<StateListener> listeners;
    public final int oldState;
    public final int newState;

    public StateNotifier(SessionManager manager, ArrayList<StateListener> listeners, int oldState, int newState) {
        this.manager = manager;
        this.listeners = listeners;
        this.oldState = oldState;
        this.newState = newState;
    }

    @Override
    public void run() {
        for (StateListener listener : this.listeners) {
            listener.onStateChanged(this.oldState, this.newState);
        }
    }
}
