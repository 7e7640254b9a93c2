package com.calvifen.observer;

import com.velvono.xertebc.Receiver.AudioReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class BeepEventListener implements IListener<AudioReceiver.BeepEvent> {
    public static final List<WeakReference<BeepEventListener>> listeners = new ArrayList<>();

    public BeepEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<BeepEventListener> ref : listeners) {
                final BeepEventListener l = ref.get();
                if (l != null) {
                    // Uses equals, so with the default identity equality only the very same
                    // instance counts as already present; cleared entries are skipped here but
                    // left in place.
                    if (l.equals(this)) {
                        // already included
                        return;
                    }
                }
            }

            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<BeepEventListener>> toRemove = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<BeepEventListener> ref : listeners) {
                final BeepEventListener l = ref.get();
                if (l == null || l.equals(this)) {
                    toRemove.add(ref);
                }
            }

            for (WeakReference<BeepEventListener> ref : toRemove) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(AudioReceiver.BeepEvent event) {
        // Strong references are copied out first so no listener can be collected between the null
        // check and its onEvent call.
        List<BeepEventListener> toBeNotified = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<BeepEventListener> ref : listeners) {
                final BeepEventListener l = ref.get();
                if (l != null) {
                    toBeNotified.add(l);
                }
            }

            if (toBeNotified.isEmpty()) {
                return false;
            }

            // onEvent runs while the lock is held, so other threads that register, unregister or
            // post on this class wait until all listeners have returned.
            for (BeepEventListener l : toBeNotified) {
                l.onEvent(event);
            }
        }

        return true;
    }
}
