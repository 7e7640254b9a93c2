package com.calvifen.observer;

import com.velvono.xertebc.Fatigue.FatigueMeasurement;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class FoodIngestionEventListener implements IListener<FatigueMeasurement.FoodIngestionEvent> {
    /**
     * Code that iterates this list to deliver events should hold its monitor and skip null
     * referents, as the register and unregister methods do.
     */
    public static final List<WeakReference<FoodIngestionEventListener>> listeners = new ArrayList<>();

    public FoodIngestionEventListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<FoodIngestionEventListener> ref : listeners) {
                final FoodIngestionEventListener l = ref.get();
                if (l != null) {
                    // Only an equal live instance blocks the add; cleared entries are passed over.
                    if (l.equals(this)) {
                        // already included
                        return;
                    }
                }
            }

            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        // Removal is deferred to a second loop so the for-each over listeners is not modified
        // mid-iteration.
        List<WeakReference<FoodIngestionEventListener>> toRemove = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<FoodIngestionEventListener> ref : listeners) {
                final FoodIngestionEventListener l = ref.get();
                if (l == null || l.equals(this)) {
                    toRemove.add(ref);
                }
            }

            for (WeakReference<FoodIngestionEventListener> ref : toRemove) {
                listeners.remove(ref);
            }
        }
    }
}
