package utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.ui2.StateListener;

/**
 * Tells screens about ride state changes (old state, new state). Listeners are added once, by
 * equals; {@link #notifyStateChanged} calls them on the main thread from a copy of the list, so
 * listeners may unregister while being notified.
 */
public final class StateNotifier {
    private static StateNotifier instance;

    private final ArrayList<StateListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private StateNotifier() {
    }

    public static synchronized StateNotifier getInstance() {
        if (instance == null) {
            instance = new StateNotifier();
        }
        return instance;
    }

    public void addListener(StateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(StateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void notifyStateChanged(final int oldState, final int newState) {
        final ArrayList<StateListener> snapshot;
        synchronized (listeners) {
            snapshot = new ArrayList<>(listeners);
        }
        Runnable dispatch = () -> {
            for (StateListener listener : snapshot) {
                listener.onStateChanged(oldState, newState);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            mainHandler.post(dispatch);
        }
    }
}
