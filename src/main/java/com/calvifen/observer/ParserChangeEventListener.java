/*
 * Keeps a static, weakly referenced registry of Parser.ParserChangeEvent listeners and broadcasts
 * each posted event to the ones that are still alive. Instances register themselves in the base
 * constructor. unregister deletes matching entries and any cleared references. post snapshots the
 * live listeners, reports whether any existed, and calls each one's onEvent. All access goes
 * through a lock on the shared list.
 */
package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Parser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class ParserChangeEventListener implements IListener<Parser.ParserChangeEvent> {

    /**
     * Weak entries let a listener be collected once nothing else refers to it. From then on it
     * receives nothing.
     */
    public final static List<WeakReference<ParserChangeEventListener>> listeners = new ArrayList<>();

    /**
     * Subclass fields are not yet set when this register runs, which matters if equals is
     * overridden.
     */
    public ParserChangeEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<ParserChangeEventListener> ref : listeners) {
                ParserChangeEventListener l = ref.get();
                // Only live listeners count as duplicates. A cleared reference never blocks a new
                // registration.
                if (l != null && l.equals(this)) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<ParserChangeEventListener>> toDelete = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<ParserChangeEventListener> ref : listeners) {
                ParserChangeEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        toDelete.add(ref);
                    }
                } else {
                    toDelete.add(ref);
                }
            }

            // The second pass exists because removing from the list while the for-each loop above
            // walks it would throw ConcurrentModificationException.
            for (WeakReference<ParserChangeEventListener> ref : toDelete) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(Parser.ParserChangeEvent event) {
        List<ParserChangeEventListener> activeListeners = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<ParserChangeEventListener> ref : listeners) {
                ParserChangeEventListener l = ref.get();
                if (l != null) {
                    activeListeners.add(l);
                }
            }

            // Returns false only when every reference is cleared or the list is empty.
            if (activeListeners.isEmpty()) {
                return false;
            }

            // Iterating the copy lets onEvent register or unregister on this thread without a
            // ConcurrentModificationException.
            for (ParserChangeEventListener l : activeListeners) {
                l.onEvent(event);
            }
            return true;
        }
    }
}
