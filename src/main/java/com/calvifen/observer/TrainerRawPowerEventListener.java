/*
 * Keeps a static registry of trainer raw power listeners through weak references and fans each
 * posted event out to the ones still reachable. A new instance registers itself from the
 * constructor; unregister removes it along with any collected entries; post calls onEvent on each
 * live listener. The list is shared by all subclasses and guarded by synchronizing on it.
 */
package com.calvifen.observer;

import com.velvono.xertebc.Receiver.AntParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class TrainerRawPowerEventListener implements IListener<AntParser.FitnessEquipment.TrainerRawPowerEvent> {

    public final static List<WeakReference<TrainerRawPowerEventListener>> listeners = new ArrayList<>();

    public TrainerRawPowerEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<TrainerRawPowerEventListener> ref : listeners) {
                TrainerRawPowerEventListener l = ref.get();
                // An equal, still-live entry ends the scan early, so calling register twice leaves
                // a single entry.
                if (l != null && l.equals(this)) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        // Matches are gathered first and removed after the scan, since removing from the list
        // while iterating it would throw a ConcurrentModificationException.
        List<WeakReference<TrainerRawPowerEventListener>> toDelete = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<TrainerRawPowerEventListener> ref : listeners) {
                TrainerRawPowerEventListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        toDelete.add(ref);
                    }
                } else {
                    toDelete.add(ref);
                }
            }

            for (WeakReference<TrainerRawPowerEventListener> ref : toDelete) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(AntParser.FitnessEquipment.TrainerRawPowerEvent event) {
        List<TrainerRawPowerEventListener> activeListeners = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<TrainerRawPowerEventListener> ref : listeners) {
                TrainerRawPowerEventListener l = ref.get();
                if (l != null) {
                    activeListeners.add(l);
                }
            }

            // False tells the caller that nobody received the event, for example when every
            // registered listener has been collected.
            if (activeListeners.isEmpty()) {
                return false;
            }

            for (TrainerRawPowerEventListener l : activeListeners) {
                l.onEvent(event);
            }
            return true;
        }
    }
}
