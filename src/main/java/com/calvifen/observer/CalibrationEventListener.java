package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Parser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class CalibrationEventListener implements IListener<Parser.CalibrationEvent> {
    public static final List<WeakReference<CalibrationEventListener>> listeners = new ArrayList<>();

    /**
     * Because the constructor registers, a subclass instance is listed as soon as it is created,
     * with no separate register call needed.
     */
    public CalibrationEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<CalibrationEventListener> ref : listeners) {
                final CalibrationEventListener l = ref.get();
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
        List<WeakReference<CalibrationEventListener>> toRemove = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<CalibrationEventListener> ref : listeners) {
                final CalibrationEventListener l = ref.get();
                // The null test removes cleared references alongside this listener's own entry.
                if (l == null || l.equals(this)) {
                    toRemove.add(ref);
                }
            }

            for (WeakReference<CalibrationEventListener> ref : toRemove) {
                listeners.remove(ref);
            }
        }
    }

    /**
     * Returns true once all live listeners have been called, false if there were none.
     */
    public static boolean post(Parser.CalibrationEvent event) {
        List<CalibrationEventListener> toBeNotified = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<CalibrationEventListener> ref : listeners) {
                final CalibrationEventListener l = ref.get();
                if (l != null) {
                    toBeNotified.add(l);
                }
            }

            if (toBeNotified.isEmpty()) {
                return false;
            }

            // The lock is reentrant, so a listener that registers or unregisters from inside
            // onEvent on the same thread changes listeners but not this snapshot.
            for (CalibrationEventListener l : toBeNotified) {
                l.onEvent(event);
            }
        }

        return true;
    }
}
