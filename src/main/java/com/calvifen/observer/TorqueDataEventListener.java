/*
 * Keeps a static registry of torque-data listeners, held through weak references so being listed
 * alone keeps none alive, and delivers each posted event to those still reachable. Construction
 * registers the instance, unregister drops it, and post gathers the live listeners and calls
 * onEvent on each. Every access to the shared list synchronizes on the list itself.
 */
package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Parser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class TorqueDataEventListener implements IListener<Parser.TorqueDataEvent> {

    /**
     * Shared by every subclass; entries whose listener was collected stay in the list until some
     * unregister call sweeps them out.
     */
    public final static List<WeakReference<TorqueDataEventListener>> listeners = new ArrayList<>();

    public TorqueDataEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<TorqueDataEventListener> ref : listeners) {
                TorqueDataEventListener l = ref.get();
                // Matching uses equals, so a listener equal to one already listed is not added
                // again.
                if (l != null && l.equals(this)) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<TorqueDataEventListener>> toDelete = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<TorqueDataEventListener> ref : listeners) {
                TorqueDataEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        toDelete.add(ref);
                    }
                } else {
                    // Cleared references are collected here too, so any unregister call also
                    // prunes entries left by collected listeners.
                    toDelete.add(ref);
                }
            }

            for (WeakReference<TorqueDataEventListener> ref : toDelete) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(Parser.TorqueDataEvent event) {
        List<TorqueDataEventListener> activeListeners = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<TorqueDataEventListener> ref : listeners) {
                TorqueDataEventListener l = ref.get();
                if (l != null) {
                    activeListeners.add(l);
                }
            }

            if (activeListeners.isEmpty()) {
                return false;
            }

            for (TorqueDataEventListener l : activeListeners) {
                l.onEvent(event);
            }
            return true;
        }
    }
}
