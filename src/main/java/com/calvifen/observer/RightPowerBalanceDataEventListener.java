/*
 * Relays Parser.RightPowerBalanceDataEvent objects to every live instance of its subclasses. The
 * instances are tracked through weak references in one static list. Construction registers an
 * instance, skipping one that is already present or equal. unregister removes that instance plus
 * any references left empty by garbage collection. post copies out the live listeners while
 * locked, returns false if there are none, and otherwise calls onEvent on each one in list order.
 */
package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Parser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class RightPowerBalanceDataEventListener implements IListener<Parser.RightPowerBalanceDataEvent> {

    /**
     * Shared by all subclasses. Keep a strong reference to each listener elsewhere, or it may be
     * collected and stop hearing events.
     */
    public final static List<WeakReference<RightPowerBalanceDataEventListener>> listeners = new ArrayList<>();

    public RightPowerBalanceDataEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<RightPowerBalanceDataEventListener> ref : listeners) {
                RightPowerBalanceDataEventListener l = ref.get();
                // Because the comparison uses equals, two equal listeners end up as one entry, and
                // either one's unregister removes it.
                if (l != null && l.equals(this)) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<RightPowerBalanceDataEventListener>> toDelete = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<RightPowerBalanceDataEventListener> ref : listeners) {
                RightPowerBalanceDataEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        toDelete.add(ref);
                    }
                } else {
                    // Entries with collected listeners are dropped here, which is the only place
                    // the list shrinks apart from this instance's own entry.
                    toDelete.add(ref);
                }
            }

            for (WeakReference<RightPowerBalanceDataEventListener> ref : toDelete) {
                listeners.remove(ref);
            }
        }
    }

    /**
     * Example: entries for listeners A, B and a cleared one. post calls A then B and returns true,
     * and the cleared entry stays in the list.
     */
    public static boolean post(Parser.RightPowerBalanceDataEvent event) {
        List<RightPowerBalanceDataEventListener> activeListeners = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<RightPowerBalanceDataEventListener> ref : listeners) {
                RightPowerBalanceDataEventListener l = ref.get();
                if (l != null) {
                    activeListeners.add(l);
                }
            }

            if (activeListeners.isEmpty()) {
                return false;
            }

            // Other threads block on the lock until each onEvent here returns.
            for (RightPowerBalanceDataEventListener l : activeListeners) {
                l.onEvent(event);
            }
            return true;
        }
    }
}
