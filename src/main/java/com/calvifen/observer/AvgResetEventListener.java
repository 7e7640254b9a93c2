package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Measurement;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class AvgResetEventListener implements IListener<Measurement.Basic.AvgResetEvent> {
    public static final List<WeakReference<AvgResetEventListener>> listeners = new ArrayList<>();

    /**
     * Registration runs from the base constructor, so the entry exists before any subclass
     * constructor body has run.
     */
    public AvgResetEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<AvgResetEventListener> ref : listeners) {
                final AvgResetEventListener l = ref.get();
                if (l != null) {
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
        // Matches are gathered first and removed after the scan, because removing from an
        // ArrayList inside its own for-each loop throws ConcurrentModificationException.
        List<WeakReference<AvgResetEventListener>> toRemove = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<AvgResetEventListener> ref : listeners) {
                final AvgResetEventListener l = ref.get();
                if (l == null || l.equals(this)) {
                    toRemove.add(ref);
                }
            }

            for (WeakReference<AvgResetEventListener> ref : toRemove) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(Measurement.Basic.AvgResetEvent event) {
        List<AvgResetEventListener> toBeNotified = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<AvgResetEventListener> ref : listeners) {
                final AvgResetEventListener l = ref.get();
                if (l != null) {
                    toBeNotified.add(l);
                }
            }

            // A false result tells the caller no live listener received the event.
            if (toBeNotified.isEmpty()) {
                return false;
            }

            for (AvgResetEventListener l : toBeNotified) {
                l.onEvent(event);
            }
        }

        return true;
    }
}
