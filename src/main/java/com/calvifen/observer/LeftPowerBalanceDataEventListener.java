package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Parser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class LeftPowerBalanceDataEventListener implements IListener<Parser.LeftPowerBalanceDataEvent> {
    public static final List<WeakReference<LeftPowerBalanceDataEventListener>> listeners = new ArrayList<>();

    /**
     * No separate register call is needed; constructing a subclass instance is enough to be
     * listed.
     */
    public LeftPowerBalanceDataEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<LeftPowerBalanceDataEventListener> ref : listeners) {
                final LeftPowerBalanceDataEventListener l = ref.get();
                if (l != null) {
                    // A listener whose equals matches this one counts as already present, so the
                    // new instance is not added.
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
        List<WeakReference<LeftPowerBalanceDataEventListener>> toRemove = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<LeftPowerBalanceDataEventListener> ref : listeners) {
                final LeftPowerBalanceDataEventListener l = ref.get();
                // A null referent means the listener was collected; such entries are cleaned out
                // during any unregister call.
                if (l == null || l.equals(this)) {
                    toRemove.add(ref);
                }
            }

            for (WeakReference<LeftPowerBalanceDataEventListener> ref : toRemove) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(Parser.LeftPowerBalanceDataEvent event) {
        // Copying into strong references prevents any listener from being collected between the
        // null check and its onEvent call.
        List<LeftPowerBalanceDataEventListener> toBeNotified = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<LeftPowerBalanceDataEventListener> ref : listeners) {
                final LeftPowerBalanceDataEventListener l = ref.get();
                if (l != null) {
                    toBeNotified.add(l);
                }
            }

            // Returns without notifying anyone when no live listener remains.
            if (toBeNotified.isEmpty()) {
                return false;
            }

            for (LeftPowerBalanceDataEventListener l : toBeNotified) {
                l.onEvent(event);
            }
        }

        return true;
    }
}
