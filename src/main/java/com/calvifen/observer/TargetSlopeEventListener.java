/*
 * Passes Parser.TargetSlopeEvent objects to subclass instances, which are tracked through weak
 * references in one static list. An instance registers in its constructor, and an equal live
 * listener already in the list prevents a second entry. unregister removes matching entries and
 * cleared ones. post takes a copy of the live listeners under the lock and calls onEvent on each
 * in registration order.
 */
package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Parser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class TargetSlopeEventListener implements IListener<Parser.TargetSlopeEvent> {

    /**
     * An entry does not keep its listener alive, so a listener with no other references is
     * collected and then skipped by post.
     */
    public final static List<WeakReference<TargetSlopeEventListener>> listeners = new ArrayList<>();

    /**
     * Any subclass override of equals is called here before the subclass has set its own fields.
     */
    public TargetSlopeEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<TargetSlopeEventListener> ref : listeners) {
                TargetSlopeEventListener l = ref.get();
                // Duplicate registration is a no-op. The method returns without touching the list.
                if (l != null && l.equals(this)) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<TargetSlopeEventListener>> toDelete = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<TargetSlopeEventListener> ref : listeners) {
                TargetSlopeEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        toDelete.add(ref);
                    }
                } else {
                    // Removing cleared references here keeps dead entries from building up,
                    // because register and post never remove them.
                    toDelete.add(ref);
                }
            }

            for (WeakReference<TargetSlopeEventListener> ref : toDelete) {
                listeners.remove(ref);
            }
        }
    }

    /**
     * Example: one live listener and two cleared entries. post notifies the one listener and
     * returns true.
     */
    public static boolean post(Parser.TargetSlopeEvent event) {
        List<TargetSlopeEventListener> activeListeners = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<TargetSlopeEventListener> ref : listeners) {
                TargetSlopeEventListener l = ref.get();
                if (l != null) {
                    activeListeners.add(l);
                }
            }

            if (activeListeners.isEmpty()) {
                return false;
            }

            // Looping over the copy lets onEvent register or unregister on this thread, which the
            // reentrant monitor allows, without a ConcurrentModificationException.
            for (TargetSlopeEventListener l : activeListeners) {
                l.onEvent(event);
            }
            return true;
        }
    }
}
