/*
 * Keeps a class-wide set of NewPbEvent listeners, held only by weak references, and relays each
 * posted event to the ones still reachable. Building a subclass instance registers it, and
 * unregister removes it together with any dead references. All three operations lock the same
 * static list, so registration changes and deliveries from different threads do not interleave.
 */
package com.calvifen.observer;

import com.velvono.xertebc.Events.NewPbEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class NewPbEventListener implements IListener<NewPbEvent> {

    /**
     * This list is separate from the other listener classes' lists, and it is shared by all
     * NewPbEventListener subclasses.
     */
    public final static List<WeakReference<NewPbEventListener>> listeners = new ArrayList<>();

    public NewPbEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<NewPbEventListener> ref : listeners) {
                NewPbEventListener l = ref.get();
                // The equals check runs inside the base constructor, before subclass fields are
                // assigned.
                if (l != null && l.equals(this)) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<NewPbEventListener>> toDelete = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<NewPbEventListener> ref : listeners) {
                NewPbEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        toDelete.add(ref);
                    }
                } else {
                    // A reference whose listener was collected is queued for removal no matter
                    // which instance called unregister.
                    toDelete.add(ref);
                }
            }

            // ArrayList.remove with a WeakReference matches by identity, because Reference does
            // not override equals. So it deletes exactly the scanned entry.
            for (WeakReference<NewPbEventListener> ref : toDelete) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(NewPbEvent event) {
        List<NewPbEventListener> activeListeners = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<NewPbEventListener> ref : listeners) {
                NewPbEventListener l = ref.get();
                if (l != null) {
                    activeListeners.add(l);
                }
            }

            if (activeListeners.isEmpty()) {
                return false;
            }

            // Delivery runs on the snapshot, so onEvent may call register or unregister on the
            // same thread without upsetting this loop, because the monitor is reentrant.
            for (NewPbEventListener l : activeListeners) {
                l.onEvent(event);
            }
            return true;
        }
    }
}
