/*
 * Keeps a static registry of workout power listeners held weakly, so a listener that nothing else
 * references can be collected while still listed. Registration happens in the constructor and
 * skips duplicates by equals; unregister removes matches and cleared references; post delivers an
 * event to each live listener and reports whether there was one. All three synchronize on the
 * shared list.
 */
package com.calvifen.observer;

import com.velvono.xertebc.Receiver.Parser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class WorkoutPowerEventListener implements IListener<Parser.WorkoutPowerEvent> {

    public final static List<WeakReference<WorkoutPowerEventListener>> listeners = new ArrayList<>();

    public WorkoutPowerEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<WorkoutPowerEventListener> ref : listeners) {
                WorkoutPowerEventListener l = ref.get();
                if (l != null && l.equals(this)) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<WorkoutPowerEventListener>> toDelete = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<WorkoutPowerEventListener> ref : listeners) {
                WorkoutPowerEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        toDelete.add(ref);
                    }
                } else {
                    toDelete.add(ref);
                }
            }

            for (WeakReference<WorkoutPowerEventListener> ref : toDelete) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(Parser.WorkoutPowerEvent event) {
        // Live listeners are copied into strong references first, so none can be collected partway
        // through delivery.
        List<WorkoutPowerEventListener> activeListeners = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<WorkoutPowerEventListener> ref : listeners) {
                WorkoutPowerEventListener l = ref.get();
                if (l != null) {
                    activeListeners.add(l);
                }
            }

            if (activeListeners.isEmpty()) {
                return false;
            }

            // onEvent runs while the list's lock is held, so register or unregister from another
            // thread waits until every listener is done; with two live entries and one collected,
            // two calls are made and true is returned.
            for (WorkoutPowerEventListener l : activeListeners) {
                l.onEvent(event);
            }
            return true;
        }
    }
}
