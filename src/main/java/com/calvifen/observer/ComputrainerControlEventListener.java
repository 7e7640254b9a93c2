package com.calvifen.observer;

import com.velvono.xertebc.Receiver.FtdiReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class ComputrainerControlEventListener implements IListener<FtdiReceiver.ComputrainerControlEvent> {
    /**
     * Public and shared across all instances; code outside this class should also lock on this
     * list before using it.
     */
    public static final List<WeakReference<ComputrainerControlEventListener>> listeners = new ArrayList<>();

    public ComputrainerControlEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<ComputrainerControlEventListener> ref : listeners) {
                final ComputrainerControlEventListener l = ref.get();
                if (l != null) {
                    // Two distinct instances that compare equal are treated as one, so the second
                    // is not added.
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
        // Collected into a separate list because removing during the for-each over listeners would
        // throw ConcurrentModificationException.
        List<WeakReference<ComputrainerControlEventListener>> toRemove = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<ComputrainerControlEventListener> ref : listeners) {
                final ComputrainerControlEventListener l = ref.get();
                if (l == null || l.equals(this)) {
                    toRemove.add(ref);
                }
            }

            for (WeakReference<ComputrainerControlEventListener> ref : toRemove) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(FtdiReceiver.ComputrainerControlEvent event) {
        List<ComputrainerControlEventListener> toBeNotified = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<ComputrainerControlEventListener> ref : listeners) {
                final ComputrainerControlEventListener l = ref.get();
                if (l != null) {
                    toBeNotified.add(l);
                }
            }

            if (toBeNotified.isEmpty()) {
                return false;
            }

            // Dispatch happens inside the synchronized block, so a slow onEvent delays every other
            // thread using this list.
            for (ComputrainerControlEventListener l : toBeNotified) {
                l.onEvent(event);
            }
        }

        return true;
    }
}
