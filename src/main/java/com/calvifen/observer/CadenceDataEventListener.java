package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Parser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class CadenceDataEventListener implements IListener<Parser.CadenceDataEvent> {
    /**
     * Weak references let a registered listener be garbage collected; its entry then turns null
     * and is ignored by post.
     */
    public static final List<WeakReference<CadenceDataEventListener>> listeners = new ArrayList<>();

    public CadenceDataEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<CadenceDataEventListener> ref : listeners) {
                final CadenceDataEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        // already included
                        return;
                    }
                }
            }

            // New entries are appended, so post reaches listeners in the order they registered.
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<CadenceDataEventListener>> toRemove = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<CadenceDataEventListener> ref : listeners) {
                final CadenceDataEventListener l = ref.get();
                if (l == null || l.equals(this)) {
                    toRemove.add(ref);
                }
            }

            // WeakReference does not override equals, so remove matches by identity and deletes
            // exactly the entry collected above.
            for (WeakReference<CadenceDataEventListener> ref : toRemove) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(Parser.CadenceDataEvent event) {
        List<CadenceDataEventListener> toBeNotified = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<CadenceDataEventListener> ref : listeners) {
                final CadenceDataEventListener l = ref.get();
                if (l != null) {
                    toBeNotified.add(l);
                }
            }

            if (toBeNotified.isEmpty()) {
                return false;
            }

            // If an onEvent call throws, the loop stops, the remaining listeners are skipped and
            // post returns nothing.
            for (CadenceDataEventListener l : toBeNotified) {
                l.onEvent(event);
            }
        }

        return true;
    }
}
