/*
 * Keeps one registry per class of listeners for Parser.LeftTorqueDataEvent and passes each posted
 * event to every listener still alive. The registry holds only weak references, so it never keeps
 * a listener from being garbage collected. Each instance adds itself when constructed. unregister
 * removes it along with any entries already cleared. register, unregister and post all synchronize
 * on the shared list.
 */
package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Parser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class LeftTorqueDataEventListener implements IListener<Parser.LeftTorqueDataEvent> {

    /**
     * Shared by every instance of every subclass. Because entries are weak, the owner must keep
     * its own strong reference, or the listener is collected and quietly stops getting events.
     */
    public final static List<WeakReference<LeftTorqueDataEventListener>> listeners = new ArrayList<>();

    /**
     * register runs before any subclass constructor body, so an overridden equals sees subclass
     * fields still at their default values.
     */
    public LeftTorqueDataEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<LeftTorqueDataEventListener> ref : listeners) {
                LeftTorqueDataEventListener l = ref.get();
                // Duplicates are judged by equals against live entries only, so a second register
                // of the same listener adds nothing.
                if (l != null && l.equals(this)) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<LeftTorqueDataEventListener>> toDelete = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<LeftTorqueDataEventListener> ref : listeners) {
                LeftTorqueDataEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        toDelete.add(ref);
                    }
                } else {
                    toDelete.add(ref);
                }
            }

            // Entries are removed after the scan because removing from an ArrayList inside its own
            // for-each loop throws ConcurrentModificationException.
            for (WeakReference<LeftTorqueDataEventListener> ref : toDelete) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(Parser.LeftTorqueDataEvent event) {
        List<LeftTorqueDataEventListener> activeListeners = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<LeftTorqueDataEventListener> ref : listeners) {
                LeftTorqueDataEventListener l = ref.get();
                if (l != null) {
                    activeListeners.add(l);
                }
            }

            if (activeListeners.isEmpty()) {
                return false;
            }

            for (LeftTorqueDataEventListener l : activeListeners) {
                l.onEvent(event);
            }
            return true;
        }
    }
}
