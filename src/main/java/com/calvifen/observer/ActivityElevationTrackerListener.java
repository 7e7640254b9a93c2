/*
 * Keeps a process-wide registry of listeners for ActivityElevationTracker values and hands each
 * posted value to the live ones. Creating an instance registers it, unregister takes it out again,
 * and the static post method walks the shared list and calls onEvent on each listener it finds.
 * The list holds only weak references, so a listener stays reachable for dispatch only while other
 * code keeps a strong reference to it. Every read and write of the list in this class happens
 * while holding the list's own monitor.
 */
package com.calvifen.observer;

import com.velvono.xertebc.Model.ActivityElevationTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class ActivityElevationTrackerListener implements IListener<ActivityElevationTracker> {
    /**
     * Shared by all instances of every subclass; since ArrayList does no locking of its own, other
     * code touching this list should synchronize on it the same way.
     */
    public static final List<WeakReference<ActivityElevationTrackerListener>> listeners = new ArrayList<>();

    public ActivityElevationTrackerListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<ActivityElevationTrackerListener> ref : listeners) {
                final ActivityElevationTrackerListener l = ref.get();
                if (l != null) {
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
        List<WeakReference<ActivityElevationTrackerListener>> toRemove = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<ActivityElevationTrackerListener> ref : listeners) {
                final ActivityElevationTrackerListener l = ref.get();
                // Entries whose referent was collected are pruned here as well, so with entries A,
                // cleared, B, calling unregister on A leaves only B.
                if (l == null || l.equals(this)) {
                    toRemove.add(ref);
                }
            }

            for (WeakReference<ActivityElevationTrackerListener> ref : toRemove) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(ActivityElevationTracker event) {
        List<ActivityElevationTrackerListener> toBeNotified = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<ActivityElevationTrackerListener> ref : listeners) {
                final ActivityElevationTrackerListener l = ref.get();
                if (l != null) {
                    toBeNotified.add(l);
                }
            }

            // Returns false when nothing live was found, which covers an empty list and a list
            // holding only cleared references.
            if (toBeNotified.isEmpty()) {
                return false;
            }

            for (ActivityElevationTrackerListener l : toBeNotified) {
                l.onEvent(event);
            }
        }

        return true;
    }
}
