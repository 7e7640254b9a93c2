/*
 * Reacts to a state change by walking every enabled DebugLog. When the new state is false, it
 * calls update on the StateStore of each listener's owner; when it is true, the loops run without
 * effect.
 */
package app.handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import listeners.StateChangeListener;
import storage.StateStore;

public final class StateListener implements StateChangeListener {

    public static final AtomicReference current = new AtomicReference();

    @Override
    public final void onStateChanged(boolean state) {
        synchronized (DebugLog.lock) {
            // Iterates a copy of the values made while holding DebugLog.lock, so the walk sees a
            // fixed set of loggers.
            Iterator it = new ArrayList(DebugLog.instances.values()).iterator();
            while (it.hasNext()) {
                DebugLog studyLogger = (DebugLog) it.next();
                if (studyLogger.enabled.get()) {
                    Iterator it2 = ((CopyOnWriteArrayList) studyLogger.listeners).iterator();
                    while (it2.hasNext()) {
                        DebugLog controller = ((DebugLogListener) it2.next()).owner;
                        if (!state) {
                            ((StateStore) controller.provider.get()).update();
                        }
                    }
                }
            }
        }
    }
}
