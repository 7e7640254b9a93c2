/*
 * Delivers RealmCadenceOptimizer.OptimalCadenceEvent objects to a weakly held, class-wide set of
 * listeners. Each subclass instance joins the set in its constructor. It stays until it is
 * unregistered or garbage collected, though a collected listener's cleared entry stays in the list
 * until some unregister call sweeps it. post gathers the live listeners under the list's lock and
 * calls onEvent on each before releasing the lock.
 */
package com.calvifen.observer;

import com.velvono.xertebc.Fatigue.RealmCadenceOptimizer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class OptimalCadenceEventListener implements IListener<RealmCadenceOptimizer.OptimalCadenceEvent> {

    /**
     * The owner must hold a strong reference to each listener. The list alone does not keep it
     * alive.
     */
    public final static List<WeakReference<OptimalCadenceEventListener>> listeners = new ArrayList<>();

    public OptimalCadenceEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<OptimalCadenceEventListener> ref : listeners) {
                OptimalCadenceEventListener l = ref.get();
                // A listener that is already present, or one that equals it, is not added a second
                // time.
                if (l != null && l.equals(this)) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<OptimalCadenceEventListener>> toDelete = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<OptimalCadenceEventListener> ref : listeners) {
                OptimalCadenceEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        toDelete.add(ref);
                    }
                } else {
                    // Unregister also cleans up: every cleared reference is dropped, even ones
                    // that do not belong to this instance.
                    toDelete.add(ref);
                }
            }

            for (WeakReference<OptimalCadenceEventListener> ref : toDelete) {
                listeners.remove(ref);
            }
        }
    }

    /**
     * The lock is held through every onEvent call, so other threads' register, unregister and post
     * calls wait until all deliveries finish.
     */
    public static boolean post(RealmCadenceOptimizer.OptimalCadenceEvent event) {
        List<OptimalCadenceEventListener> activeListeners = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<OptimalCadenceEventListener> ref : listeners) {
                OptimalCadenceEventListener l = ref.get();
                if (l != null) {
                    activeListeners.add(l);
                }
            }

            if (activeListeners.isEmpty()) {
                return false;
            }

            // If one onEvent throws, the later listeners do not receive this event and the
            // exception escapes from post.
            for (OptimalCadenceEventListener l : activeListeners) {
                l.onEvent(event);
            }
            return true;
        }
    }
}
