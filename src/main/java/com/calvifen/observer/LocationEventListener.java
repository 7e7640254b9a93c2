/*
 * Passes GpsReceiver.LocationEvent objects to subclass instances, which are tracked in a static
 * list of weak references. Constructing an instance registers it. unregister takes it out again
 * and also sweeps away references whose listener has been garbage collected. post copies out the
 * live listeners and calls onEvent on each in registration order while holding the list's lock.
 */
package com.calvifen.observer;

import com.velvono.xertebc.Receiver.GpsReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class LocationEventListener implements IListener<GpsReceiver.LocationEvent> {

    /**
     * A listener reachable only through this list can be collected at any time, after which post
     * silently skips it.
     */
    public final static List<WeakReference<LocationEventListener>> listeners = new ArrayList<>();

    public LocationEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<LocationEventListener> ref : listeners) {
                LocationEventListener l = ref.get();
                // Equality uses equals rather than identity, so two distinct but equal listeners
                // share one entry.
                if (l != null && l.equals(this)) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<LocationEventListener>> toDelete = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<LocationEventListener> ref : listeners) {
                LocationEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        toDelete.add(ref);
                    }
                } else {
                    // Cleared references are pruned only here. register and post leave them in the
                    // list.
                    toDelete.add(ref);
                }
            }

            for (WeakReference<LocationEventListener> ref : toDelete) {
                listeners.remove(ref);
            }
        }
    }

    /**
     * Example: three entries, one cleared. post reaches the other two and returns true. A later
     * unregister by one of them leaves a single entry.
     */
    public static boolean post(GpsReceiver.LocationEvent event) {
        List<LocationEventListener> activeListeners = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<LocationEventListener> ref : listeners) {
                LocationEventListener l = ref.get();
                if (l != null) {
                    activeListeners.add(l);
                }
            }

            // false means no live listener received the event.
            if (activeListeners.isEmpty()) {
                return false;
            }

            for (LocationEventListener l : activeListeners) {
                l.onEvent(event);
            }
            return true;
        }
    }
}
