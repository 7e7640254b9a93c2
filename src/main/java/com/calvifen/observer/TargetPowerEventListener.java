/*
 * Delivers Parser.TargetPowerEvent objects to a static, weakly referenced set of listeners. Every
 * subclass instance registers itself when created. Only an unregister call removes its entry, and
 * that call also purges references to collected listeners. post runs under the same lock as
 * registration: it copies out the live listeners, returns false if there are none, and otherwise
 * calls each one's onEvent.
 */
package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Parser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class TargetPowerEventListener implements IListener<Parser.TargetPowerEvent> {

    /**
     * Weak entries mean the registry alone never keeps a listener alive.
     */
    public final static List<WeakReference<TargetPowerEventListener>> listeners = new ArrayList<>();

    public TargetPowerEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<TargetPowerEventListener> ref : listeners) {
                TargetPowerEventListener l = ref.get();
                // Equal listeners count as duplicates, so registering one equal to an existing
                // entry adds nothing, and either one's unregister removes the shared entry.
                if (l != null && l.equals(this)) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<TargetPowerEventListener>> toDelete = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<TargetPowerEventListener> ref : listeners) {
                TargetPowerEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        toDelete.add(ref);
                    }
                } else {
                    // Cleared references belong to no caller, so each unregister call removes all
                    // of them.
                    toDelete.add(ref);
                }
            }

            for (WeakReference<TargetPowerEventListener> ref : toDelete) {
                listeners.remove(ref);
            }
        }
    }

    /**
     * Example: entries A, cleared, B. post skips the cleared entry, calls A then B, and returns
     * true, and the list still has three entries.
     */
    public static boolean post(Parser.TargetPowerEvent event) {
        List<TargetPowerEventListener> activeListeners = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<TargetPowerEventListener> ref : listeners) {
                TargetPowerEventListener l = ref.get();
                if (l != null) {
                    activeListeners.add(l);
                }
            }

            if (activeListeners.isEmpty()) {
                return false;
            }

            // An exception from onEvent stops delivery to the rest and leaves post by propagation.
            for (TargetPowerEventListener l : activeListeners) {
                l.onEvent(event);
            }
            return true;
        }
    }
}
