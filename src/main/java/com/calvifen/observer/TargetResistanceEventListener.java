/*
 * Keeps a class-wide list of weak references to Parser.TargetResistanceEvent listeners and sends
 * each posted event to every listener still reachable. Construction performs registration.
 * unregister removes the instance and any entries whose listener has been garbage collected. All
 * three operations lock the same list, and post keeps the lock while onEvent runs for each
 * listener.
 */
package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Parser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class TargetResistanceEventListener implements IListener<Parser.TargetResistanceEvent> {

    /**
     * Shared by every subclass instance. Keep a strong reference to a listener elsewhere for as
     * long as it should get events.
     */
    public final static List<WeakReference<TargetResistanceEventListener>> listeners = new ArrayList<>();

    /**
     * register runs before the subclass constructor body, so subclass fields are unset during its
     * equals calls.
     */
    public TargetResistanceEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<TargetResistanceEventListener> ref : listeners) {
                TargetResistanceEventListener l = ref.get();
                // Only live entries are compared, so a cleared reference never blocks registering
                // a new listener.
                if (l != null && l.equals(this)) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<TargetResistanceEventListener>> toDelete = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<TargetResistanceEventListener> ref : listeners) {
                TargetResistanceEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        toDelete.add(ref);
                    }
                } else {
                    toDelete.add(ref);
                }
            }

            // remove matches the reference object itself, because Reference does not override
            // equals. Deferring it to this loop avoids a ConcurrentModificationException.
            for (WeakReference<TargetResistanceEventListener> ref : toDelete) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(Parser.TargetResistanceEvent event) {
        List<TargetResistanceEventListener> activeListeners = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<TargetResistanceEventListener> ref : listeners) {
                TargetResistanceEventListener l = ref.get();
                if (l != null) {
                    activeListeners.add(l);
                }
            }

            // A list holding only cleared references also gives false.
            if (activeListeners.isEmpty()) {
                return false;
            }

            // Other threads' register, unregister or post calls wait on the lock until every call
            // here returns.
            for (TargetResistanceEventListener l : activeListeners) {
                l.onEvent(event);
            }
            return true;
        }
    }
}
