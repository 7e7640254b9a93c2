package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Parser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class HeartRateDataEventListener implements IListener<Parser.HeartRateDataEvent> {
    /**
     * Public and shared by all instances; ArrayList does no locking itself, so any outside access
     * should synchronize on this list too.
     */
    public static final List<WeakReference<HeartRateDataEventListener>> listeners = new ArrayList<>();

    public HeartRateDataEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<HeartRateDataEventListener> ref : listeners) {
                final HeartRateDataEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        // already included
                        return;
                    }
                }
            }

            // Reached only when no live entry equals this instance, which keeps one entry per
            // listener.
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<HeartRateDataEventListener>> toRemove = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<HeartRateDataEventListener> ref : listeners) {
                final HeartRateDataEventListener l = ref.get();
                if (l == null || l.equals(this)) {
                    toRemove.add(ref);
                }
            }

            for (WeakReference<HeartRateDataEventListener> ref : toRemove) {
                // WeakReference uses identity equality, so remove deletes exactly the entries
                // gathered above and no others.
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(Parser.HeartRateDataEvent event) {
        List<HeartRateDataEventListener> toBeNotified = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<HeartRateDataEventListener> ref : listeners) {
                final HeartRateDataEventListener l = ref.get();
                if (l != null) {
                    toBeNotified.add(l);
                }
            }

            // A false return means the event reached nobody.
            if (toBeNotified.isEmpty()) {
                return false;
            }

            for (HeartRateDataEventListener l : toBeNotified) {
                // Runs under the lock, so other threads posting or registering on this class wait
                // until all onEvent calls finish.
                l.onEvent(event);
            }
        }

        return true;
    }
}
