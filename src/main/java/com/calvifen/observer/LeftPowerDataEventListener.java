package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Parser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class LeftPowerDataEventListener implements IListener<Parser.LeftPowerDataEvent> {
    /**
     * Weak entries mean a caller must keep its listener strongly referenced for as long as it
     * should receive events.
     */
    public static final List<WeakReference<LeftPowerDataEventListener>> listeners = new ArrayList<>();

    public LeftPowerDataEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<LeftPowerDataEventListener> ref : listeners) {
                final LeftPowerDataEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        // already included
                        return;
                    }
                }
            }

            // Appending keeps registration order, which is the order post uses for onEvent calls.
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<LeftPowerDataEventListener>> toRemove = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<LeftPowerDataEventListener> ref : listeners) {
                final LeftPowerDataEventListener l = ref.get();
                if (l == null || l.equals(this)) {
                    toRemove.add(ref);
                }
            }

            // Removal happens after the scan because changing the list inside its own for-each
            // would throw ConcurrentModificationException.
            for (WeakReference<LeftPowerDataEventListener> ref : toRemove) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(Parser.LeftPowerDataEvent event) {
        List<LeftPowerDataEventListener> toBeNotified = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<LeftPowerDataEventListener> ref : listeners) {
                final LeftPowerDataEventListener l = ref.get();
                if (l != null) {
                    toBeNotified.add(l);
                }
            }

            if (toBeNotified.isEmpty()) {
                return false;
            }

            // If one onEvent call throws, the exception leaves post and the remaining listeners
            // miss this event.
            for (LeftPowerDataEventListener l : toBeNotified) {
                l.onEvent(event);
            }
        }

        return true;
    }
}
