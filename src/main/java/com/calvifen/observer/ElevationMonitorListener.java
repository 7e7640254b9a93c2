package com.calvifen.observer;

import com.velvono.xertebc.elevation.ElevationMonitor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class ElevationMonitorListener implements IListener<ElevationMonitor> {
    /**
     * A listener whose only reference is this list can be collected, after which its entry reads
     * null and is ignored.
     */
    public static final List<WeakReference<ElevationMonitorListener>> listeners = new ArrayList<>();

    public ElevationMonitorListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<ElevationMonitorListener> ref : listeners) {
                final ElevationMonitorListener l = ref.get();
                if (l != null) {
                    // Equality decides duplicates, so with default equals a second register call
                    // from the same instance is a no-op.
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
        List<WeakReference<ElevationMonitorListener>> toRemove = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<ElevationMonitorListener> ref : listeners) {
                final ElevationMonitorListener l = ref.get();
                if (l == null || l.equals(this)) {
                    toRemove.add(ref);
                }
            }

            for (WeakReference<ElevationMonitorListener> ref : toRemove) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(ElevationMonitor event) {
        // The snapshot keeps each listener strongly reachable until its onEvent has been called.
        List<ElevationMonitorListener> toBeNotified = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<ElevationMonitorListener> ref : listeners) {
                final ElevationMonitorListener l = ref.get();
                if (l != null) {
                    toBeNotified.add(l);
                }
            }

            if (toBeNotified.isEmpty()) {
                return false;
            }

            // An exception from onEvent propagates out of post and leaves later listeners
            // uncalled.
            for (ElevationMonitorListener l : toBeNotified) {
                l.onEvent(event);
            }
        }

        return true;
    }

}
