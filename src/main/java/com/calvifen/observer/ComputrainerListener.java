package com.calvifen.observer;

import com.velvono.xertebc.Receiver.FtdiReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class ComputrainerListener implements IListener<FtdiReceiver.Computrainer> {
    /**
     * Weakly held, so dropping the last strong reference to a listener silently ends its delivery
     * without an unregister call.
     */
    public static final List<WeakReference<ComputrainerListener>> listeners = new ArrayList<>();

    public ComputrainerListener() {
        register();
    }

    @Override
    public void register() {
        synchronized (listeners) {
            for (WeakReference<ComputrainerListener> ref : listeners) {
                final ComputrainerListener l = ref.get();
                if (l != null) {
                    if (l.equals(this)) {
                        // already included
                        return;
                    }
                }
            }

            // Reached only when no live entry equals this instance.
            listeners.add(new WeakReference<>(this));
        }
    }

    @Override
    public void unregister() {
        List<WeakReference<ComputrainerListener>> toRemove = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<ComputrainerListener> ref : listeners) {
                final ComputrainerListener l = ref.get();
                if (l == null || l.equals(this)) {
                    toRemove.add(ref);
                }
            }

            // For example, entries A, cleared and B with A calling unregister remove two entries,
            // leaving only B.
            for (WeakReference<ComputrainerListener> ref : toRemove) {
                listeners.remove(ref);
            }
        }
    }

    public static boolean post(FtdiReceiver.Computrainer computrainer) {
        List<ComputrainerListener> toBeNotified = new ArrayList<>();

        synchronized (listeners) {
            for (WeakReference<ComputrainerListener> ref : listeners) {
                final ComputrainerListener l = ref.get();
                if (l != null) {
                    toBeNotified.add(l);
                }
            }

            // False tells the caller nobody was notified, including when every entry has been
            // collected.
            if (toBeNotified.isEmpty()) {
                return false;
            }

            for (ComputrainerListener l : toBeNotified) {
                l.onEvent(computrainer);
            }
        }

        return true;
    }
}
