/*
 * Keeps weakly held Parser.SpeedDataEvent listeners in one static list and hands each posted event
 * to every listener still alive. Instances register in their constructor. unregister removes them
 * along with references already cleared by garbage collection. post holds the list's lock while it
 * both collects and notifies the live listeners, so other threads' changes wait for the whole
 * delivery.
 */
package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Parser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class SpeedDataEventListener implements IListener<Parser.SpeedDataEvent> {

    /**
     * The owner must keep a strong reference. Otherwise the listener can be collected and post
     * will skip it without notice.
     */
    public final static List<WeakReference<SpeedDataEventListener>> listeners = new ArrayList<>();

    /**
     * This register call runs before the subclass constructor body, so an overridden equals sees
     * default field values.
     */
    public SpeedDataEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<SpeedDataEventListener> ref : listeners) {
                SpeedDataEventListener l = ref.get();
                // A listener that is already present, or one equal to it, is not added again.
                if (l != null && l.equals(this)) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<SpeedDataEventListener>> toDelete = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<SpeedDataEventListener> ref : listeners) {
                SpeedDataEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        toDelete.add(ref);
                    }
                } else {
                    toDelete.add(ref);
                }
            }

            // The second loop is needed because removing from the ArrayList during the scan would
            // throw ConcurrentModificationException.
            for (WeakReference<SpeedDataEventListener> ref : toDelete) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(Parser.SpeedDataEvent event) {
        List<SpeedDataEventListener> activeListeners = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<SpeedDataEventListener> ref : listeners) {
                SpeedDataEventListener l = ref.get();
                if (l != null) {
                    activeListeners.add(l);
                }
            }

            // False means no live listener remained.
            if (activeListeners.isEmpty()) {
                return false;
            }

            // Because the monitor is reentrant, onEvent may call register or unregister on this
            // thread, and the copy shields this loop from those changes.
            for (SpeedDataEventListener l : activeListeners) {
                l.onEvent(event);
            }
            return true;
        }
    }
}
