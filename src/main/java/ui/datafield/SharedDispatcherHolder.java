package ui.datafield;

import app.dispatch.EventHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The "reset the averages" event. Posting one hands it to every started averaging field (through
 * its EventHandler of kind 1), which clears its sum, count and peaks: this happens when a new
 * activity starts.
 */
public final class SharedDispatcherHolder {
    /** Delivers reset events to the registered fields; weakly held, like the sample pools. */
    public static final class Dispatcher {
        public final List<WeakReference<EventHandler>> handlers = new ArrayList<>();

        public void register(EventHandler handler) {
            synchronized (handlers) {
                handlers.add(new WeakReference<>(handler));
            }
        }

        public void post(SharedDispatcherHolder event) {
            List<EventHandler> live = new ArrayList<>();
            synchronized (handlers) {
                handlers.removeIf(ref -> ref.get() == null);
                for (WeakReference<EventHandler> ref : handlers) live.add(ref.get());
            }
            for (EventHandler h : live) {
                if (h != null) h.accept(event);
            }
        }

        /** The current session was replaced: the same as posting the event. */
        public void set(SharedDispatcherHolder event) {
            post(event);
        }
    }

    public static final Dispatcher dispatcher = new Dispatcher();
    /** Other names the callers use for the same dispatcher. */
    public static final Dispatcher sharedPool = dispatcher;
    public static final Dispatcher current = dispatcher;
}
