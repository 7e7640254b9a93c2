/*
 * Keeps a weakly held, class-wide registry of Parser.TargetTorqueEvent listeners and broadcasts
 * each posted event to the live ones. Subclass instances register while being constructed and
 * leave through unregister. unregister also sweeps out references whose listeners were collected.
 * post collects the live listeners and notifies them while locked, and its result tells whether
 * anyone was notified.
 */
package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Parser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class TargetTorqueEventListener implements IListener<Parser.TargetTorqueEvent> {

    /**
     * This list is separate from every other listener class's list. Weak entries let listeners be
     * collected once their owners drop them.
     */
    public final static List<WeakReference<TargetTorqueEventListener>> listeners = new ArrayList<>();

    /**
     * Runs before the subclass constructor body, so equals may see subclass fields at default
     * values.
     */
    public TargetTorqueEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<TargetTorqueEventListener> ref : listeners) {
                TargetTorqueEventListener l = ref.get();
                // Equality uses equals, so distinct but equal listeners share a single entry.
                if (l != null && l.equals(this)) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<TargetTorqueEventListener>> toDelete = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<TargetTorqueEventListener> ref : listeners) {
                TargetTorqueEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        toDelete.add(ref);
                    }
                } else {
                    // A cleared reference is removed whichever instance triggers the sweep.
                    toDelete.add(ref);
                }
            }

            // Deferred removal prevents ConcurrentModificationException on the list being scanned.
            for (WeakReference<TargetTorqueEventListener> ref : toDelete) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(Parser.TargetTorqueEvent event) {
        List<TargetTorqueEventListener> activeListeners = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<TargetTorqueEventListener> ref : listeners) {
                TargetTorqueEventListener l = ref.get();
                if (l != null) {
                    activeListeners.add(l);
                }
            }

            if (activeListeners.isEmpty()) {
                return false;
            }

            // An exception thrown by onEvent skips the remaining listeners and leaves post. The
            // lock is still released on the way out.
            for (TargetTorqueEventListener l : activeListeners) {
                l.onEvent(event);
            }
            return true;
        }
    }
}
