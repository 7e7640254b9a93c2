/*
 * Keeps a class-wide, weakly held set of Parser.RightPowerDataEvent listeners and fans each posted
 * event out to the live ones. Subclass instances register in the base constructor and leave
 * through unregister. unregister also clears out references to listeners already collected. Every
 * operation synchronizes on the static list, so deliveries and registration changes from separate
 * threads run one after another.
 */
package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Parser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class RightPowerDataEventListener implements IListener<Parser.RightPowerDataEvent> {

    /**
     * Each entry is weak, so this list alone does not keep a listener from being garbage
     * collected.
     */
    public final static List<WeakReference<RightPowerDataEventListener>> listeners = new ArrayList<>();

    /**
     * Registration happens before the subclass constructor body, so any override of equals runs
     * with subclass fields unset.
     */
    public RightPowerDataEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<RightPowerDataEventListener> ref : listeners) {
                RightPowerDataEventListener l = ref.get();
                // Skips adding when an equal live listener is already present, so repeated
                // register calls are harmless.
                if (l != null && l.equals(this)) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<RightPowerDataEventListener>> toDelete = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<RightPowerDataEventListener> ref : listeners) {
                RightPowerDataEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        toDelete.add(ref);
                    }
                } else {
                    toDelete.add(ref);
                }
            }

            // Removal waits for this pass to avoid a ConcurrentModificationException. remove
            // matches the exact reference object, because Reference keeps identity equals.
            for (WeakReference<RightPowerDataEventListener> ref : toDelete) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(Parser.RightPowerDataEvent event) {
        List<RightPowerDataEventListener> activeListeners = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<RightPowerDataEventListener> ref : listeners) {
                RightPowerDataEventListener l = ref.get();
                if (l != null) {
                    activeListeners.add(l);
                }
            }

            // Cleared references are skipped here but not removed.
            if (activeListeners.isEmpty()) {
                return false;
            }

            // An exception from onEvent skips the remaining listeners and propagates out of post.
            for (RightPowerDataEventListener l : activeListeners) {
                l.onEvent(event);
            }
            return true;
        }
    }
}
