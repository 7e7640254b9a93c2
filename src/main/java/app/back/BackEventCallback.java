package app.back;

import android.window.BackEvent;

import java.util.ListIterator;

import app.fragment.callbacks.OnBackPressedCallback;

/**
 * Receives the platform's back gesture events for a dispatcher. Kind 0 is the gesture start, which
 * picks the newest enabled callback as the one in progress; kind 1 is progress, which the callbacks
 * here do not animate, so it only keeps that choice.
 */
public final class BackEventCallback {
    public final OnBackPressedDispatcher dispatcher;
    public final int kind;

    public BackEventCallback(OnBackPressedDispatcher dispatcher, int kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    public final void onEvent(BackEvent backEvent) {
        OnBackPressedDispatcher dispatcher = this.dispatcher;
        if (this.kind == 0 || dispatcher.currentCallback == null) {
            ListIterator<OnBackPressedCallback> it = dispatcher.callbacks.listIterator(dispatcher.callbacks.size());
            OnBackPressedCallback found = null;
            while (it.hasPrevious()) {
                OnBackPressedCallback callback = it.previous();
                if (callback.enabled) {
                    found = callback;
                    break;
                }
            }
            dispatcher.currentCallback = found;
        }
    }
}
