package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Parser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class DistanceDataEventListener implements IListener<Parser.DistanceDataEvent> {
    public static final List<WeakReference<DistanceDataEventListener>> listeners = new ArrayList<>();

    /**
     * Registers before any subclass constructor body runs, so the instance is listed while
     * subclass fields still hold their defaults.
     */
    public DistanceDataEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<DistanceDataEventListener> ref : listeners) {
                final DistanceDataEventListener l = ref.get();
                if (l != null) {
                    // Cleared references are skipped here and not removed; only unregister prunes
                    // them.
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
        List<WeakReference<DistanceDataEventListener>> toRemove = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<DistanceDataEventListener> ref : listeners) {
                final DistanceDataEventListener l = ref.get();
                // Both this listener's own entry and any cleared entries are marked for removal in
                // the same pass.
                if (l == null || l.equals(this)) {
                    toRemove.add(ref);
                }
            }

            for (WeakReference<DistanceDataEventListener> ref : toRemove) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(Parser.DistanceDataEvent event) {
        List<DistanceDataEventListener> toBeNotified = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<DistanceDataEventListener> ref : listeners) {
                final DistanceDataEventListener l = ref.get();
                if (l != null) {
                    toBeNotified.add(l);
                }
            }

            // An empty list or one holding only collected listeners both lead here.
            if (toBeNotified.isEmpty()) {
                return false;
            }

            for (DistanceDataEventListener l : toBeNotified) {
                l.onEvent(event);
            }
        }

        return true;
    }
}
